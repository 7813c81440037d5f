/*
 * Turns a stream of MotionEvents into a two-finger pinch. It keeps the ids of up to two tracked
 * pointers, and on each move reports the ratio of the current finger distance to the distance at
 * the previous event, along with the midpoint between the fingers. The listener gets
 * onScalingBegin when a second finger is found, onScaling on each two-finger move, and
 * onScalingEnd when fewer than two tracked fingers remain, on up or cancel, or on an explicit
 * cancel(). Events must arrive in order starting with ACTION_DOWN, since that is where the first
 * pointer id is recorded.
 */
package mivono.android.navigationsystem;

import android.view.MotionEvent;

public class ScalingGestureDetector {
    private static final int INVALID_POINTER_ID = -1;
    private static final String LOG_TAG = "ScalingGestureDetector";
    /**
     * Smallest previous distance accepted as a divisor; below it a move reports a factor of 1
     * instead of dividing by zero or a near-zero value.
     */
    private static final float MIN_DISTANCE = 0.1f;

    private int mFirstPointerId = INVALID_POINTER_ID;
    private int mSecondPointerId = INVALID_POINTER_ID;
    private float mFocusX = 0f;
    private float mFocusY = 0f;
    /**
     * Ratio for the latest step only, not since the gesture began: 1 means no change and above 1
     * means the fingers moved apart, so a caller wanting the total scale must multiply successive
     * values.
     */
    private float mScaleFactor = 1f;
    /**
     * Finger distance at the previous event and the denominator of the next ratio; 0 while no pair
     * has been measured, which the MIN_DISTANCE check turns into a factor of 1.
     */
    private float mLastDistance = 0f;

    private boolean mIsInProgress = false;
    private long mEventTime = 0;
    private OnScalingGestureListener mListener;

    public ScalingGestureDetector(OnScalingGestureListener listener) {
        mListener = listener;
    }

    public float getFocusX() {
        return this.mFocusX;
    }

    public float getFocusY() {
        return this.mFocusY;
    }

    public float getScaleFactor() {
        return this.mScaleFactor;
    }

    public boolean isInProgress() {
        return this.mIsInProgress;
    }

    public void cancel() {
        mFirstPointerId = INVALID_POINTER_ID;
        mSecondPointerId = INVALID_POINTER_ID;
        mScaleFactor = 1.f;

        if (mIsInProgress) {
            mIsInProgress = false;
            if (mListener != null) {
                mListener.onScalingEnd(this);
            }
        }
    }

    public long getEventTime() {
        return mEventTime;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Stored before the switch so listeners can read getEventTime() inside their callbacks for
        // this event.
        mEventTime = event.getEventTime();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The finger that just went down always becomes the second pointer, so a third
                // finger replaces the earlier second one and this block runs again, calling
                // onScalingBegin with no end in between.
                mSecondPointerId = event.getPointerId(event.getActionIndex());

                // When the second finger is detected
                int firstFingerIndex = event.findPointerIndex(mFirstPointerId);
                int secondFingerIndex = event.findPointerIndex(mSecondPointerId);

                // Reset first so that if either pointer cannot be found, the next move yields a
                // factor of 1 instead of a ratio against a stale distance.
                mLastDistance = 0f;

                if (firstFingerIndex != -1 && secondFingerIndex != -1) {
                    float firstStartX = event.getX(firstFingerIndex);
                    float firstStartY = event.getY(firstFingerIndex);
                    float secondStartX = event.getX(secondFingerIndex);
                    float secondStartY = event.getY(secondFingerIndex);
                    
                    // average x and y, the focal point of the touch
                    mFocusX = (firstStartX + secondStartX) / 2;
                    mFocusY = (firstStartY + secondStartY) / 2;

                    float x = secondStartX - firstStartX;
                    float y = secondStartY - firstStartY;
                    mLastDistance = (float) Math.sqrt(x*x + y*y);
                    mScaleFactor = 1f;

                    mIsInProgress = true;
                    if (mListener != null) {
                        mListener.onScalingBegin(this);
                    }
                }
            }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Last finger lifted or gesture aborted: cancel clears both slots, resets the
                // factor to 1 and ends a running gesture.
                cancel();
                break;
            case MotionEvent.ACTION_DOWN:
                // Start of a new gesture; any second id left over from before is cleared.
                mFirstPointerId = event.getPointerId(event.getActionIndex());
                mSecondPointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                // at least one finger should remain to perform scaling
                // if a single finger remains, the scaling gesture ends
                int pointerUpId = event.getPointerId(event.getActionIndex());
                
                // Clear whichever slot held the lifted finger; if an untracked finger lifts, both
                // slots stay as they were.
                if (mFirstPointerId == pointerUpId) {
                    mFirstPointerId = INVALID_POINTER_ID;
                }
                else
                if (mSecondPointerId == pointerUpId) {
                    mSecondPointerId = INVALID_POINTER_ID;
                }
                // fill released slots with pointers that are not tracked yet
                for (int index = 0; index < event.getPointerCount(); index++) {
                    int pointerId = event.getPointerId(index);
                    if (pointerId != pointerUpId && pointerId != mFirstPointerId && pointerId != mSecondPointerId) {
                    	if (mFirstPointerId == INVALID_POINTER_ID) {
                    		mFirstPointerId = pointerId;
                    	}
                    	if (mSecondPointerId == INVALID_POINTER_ID) {
                    		mSecondPointerId = pointerId;
                    	}
                    }
                }
                
                // If the refill left only the second slot set, move that id into the first slot so
                // a lone remaining finger sits where ACTION_DOWN puts it.
                if (mFirstPointerId == INVALID_POINTER_ID) {
                	mFirstPointerId = mSecondPointerId;
                	mSecondPointerId = INVALID_POINTER_ID;
                }
          
                // check first and second pointers are valid
                // if it is, scaling calculation goes on from the new distance
                int firstFingerIndex = event.findPointerIndex(mFirstPointerId);
                int secondFingerIndex = event.findPointerIndex(mSecondPointerId);

                // A pair still exists, so its distance is re-measured and the next move's ratio
                // starts from the new pair without a jump; the gesture stays in progress and no
                // callback fires.
                if (firstFingerIndex != -1 && secondFingerIndex != -1) {
                    float firstStartX = event.getX(firstFingerIndex);
                    float firstStartY = event.getY(firstFingerIndex);
                    float secondStartX = event.getX(secondFingerIndex);
                    float secondStartY = event.getY(secondFingerIndex);
                    
                    float x = secondStartX - firstStartX;
                    float y = secondStartY - firstStartY;
                    mLastDistance = (float) Math.sqrt(x*x + y*y);
                    break;
                }

                // Fewer than two tracked fingers remain: drop any id missing from this event,
                // reset the factor and end the gesture.
                if (firstFingerIndex == -1) mFirstPointerId = INVALID_POINTER_ID;
                if (secondFingerIndex == -1) mSecondPointerId = INVALID_POINTER_ID;

                mScaleFactor = 1f;

                if (mIsInProgress) {
                    mIsInProgress = false;
                    if (mListener != null) mListener.onScalingEnd(this);
                }
            }
            break;

        case MotionEvent.ACTION_MOVE: {
            int firstFingerIndex = event.findPointerIndex(mFirstPointerId);
            int secondFingerIndex = event.findPointerIndex(mSecondPointerId);

            if (firstFingerIndex != -1 && secondFingerIndex != -1) {
                // first and second finger are detected
                float firstStartX = event.getX(firstFingerIndex);
                float firstStartY = event.getY(firstFingerIndex);
                float secondStartX = event.getX(secondFingerIndex);
                float secondStartY = event.getY(secondFingerIndex);
                
                // average x and y
                mFocusX = (firstStartX + secondStartX) / 2;
                mFocusY = (firstStartY + secondStartY) / 2;

                // perform scale calculation
                float x = secondStartX - firstStartX;
                float y = secondStartY - firstStartY;

                float currentDistance = (float) Math.sqrt(x*x + y*y);
                // Example: a previous distance of 200 and a current one of 220 give 1.1; if the
                // next move measures 209, the factor is 209 / 220 = 0.95.
                if (Math.abs(mLastDistance) >= MIN_DISTANCE) {
                    mScaleFactor = currentDistance / mLastDistance;
                }
                else {
                    mScaleFactor = 1f;
                }
                mLastDistance = currentDistance;

                if (mListener != null) {
                    mListener.onScaling(this);
                }
            }
        }
            break;
        }

        // Reports every event as consumed, whatever its action.
        return true;
    }

    public interface OnScalingGestureListener {
        void onScaling(ScalingGestureDetector scalingDetector);
        void onScalingBegin(ScalingGestureDetector scalingDetector);
        void onScalingEnd(ScalingGestureDetector scalingDetector);
    }
}
