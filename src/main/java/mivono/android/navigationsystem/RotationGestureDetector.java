package mivono.android.navigationsystem;

import android.view.MotionEvent;

/**
 * Tracks two fingers by pointer id and reports how far the line between them has turned, in
 * degrees, since the pair was set. Ids are kept rather than indices because indices shift as
 * fingers go down and up. State still updates when the listener is null.
 */
public class RotationGestureDetector {
    private static final int INVALID_POINTER_ID = -1;
    private static final String LOG_TAG = "RotationGestureDetector";

    private int mFirstPointerId = INVALID_POINTER_ID;
    private int mSecondPointerId = INVALID_POINTER_ID;
    private float mOriginalFirstX = 0f;
    private float mOriginalFirstY = 0f;
    private float mOriginalSecondX = 0f;
    private float mOriginalSecondY = 0f;
    private float mAngle = 0f;
    private float mFocusX = 0f;
    private float mFocusY = 0f;

    private boolean mIsInProgress = false;
    private long mEventTime = 0;
    private OnRotationGestureListener mListener;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.mListener = listener;
    }

    public float getAngle() {
        return this.mAngle;
    }

    public float getFocusX() {
        return this.mFocusX;
    }

    public float getFocusY() {
        return this.mFocusY;
    }

    public long getEventTime() {
        return mEventTime;
    }

    public boolean isInProgress() {
        return this.mIsInProgress;
    }

    /**
     * Clears both slots. onRotationEnd fires only if a gesture was running, so repeated calls
     * report the end once.
     */
    public void cancel() {
        mFirstPointerId = INVALID_POINTER_ID;
        mSecondPointerId = INVALID_POINTER_ID;

        // end a running gesture
        if (mIsInProgress) {
            mIsInProgress = false;
            if (mListener != null) {
                mListener.onRotationEnd(this);
            }
        }
    }
    
    /**
     * Always returns true. Any further finger also takes the ACTION_POINTER_DOWN path.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Stored before dispatch so listeners can read getEventTime() inside their callbacks.
        mEventTime = event.getEventTime();
        switch (event.getActionMasked()) {
        	// at least one finger down
            case MotionEvent.ACTION_DOWN:
            	// single finger down as first touch - 
            	// aim for setting first pointer
                mFirstPointerId = event.getPointerId(event.getActionIndex());
                // Drops a second id left over from an earlier gesture.
                mSecondPointerId = INVALID_POINTER_ID;
                break;
            // A third or later finger replaces the second slot, re-bases the start line and fires
            // onRotationBegin again, even while a gesture is already running.
            case MotionEvent.ACTION_POINTER_DOWN: {
                // second finger down as second touch
            	// save first and second points as starting points
                mSecondPointerId = event.getPointerId(event.getActionIndex());
                
                // When the second finger is detected, check first and second pointers are valid.
                // If it is, angle calculation can begin
                int firstFingerIndex = event.findPointerIndex(mFirstPointerId);
                int secondFingerIndex = event.findPointerIndex(mSecondPointerId);

                // save first pointer coordinates as first starting point, -1 check for safety
                if (firstFingerIndex != -1) {
                   mOriginalFirstX = event.getX(firstFingerIndex);
                   mOriginalFirstY = event.getY(firstFingerIndex);
                }
                // save second pointer coordinates as second starting point, -1 check for safety
                if (secondFingerIndex != -1) {
                   mOriginalSecondX = event.getX(secondFingerIndex);
                   mOriginalSecondY = event.getY(secondFingerIndex);
                }
                
                // initialize angle to zero
                mAngle = 0f;
                
                // notify listeners
                if (mListener != null &&
                   mFirstPointerId != INVALID_POINTER_ID &&
                   mSecondPointerId != INVALID_POINTER_ID) {
                	mIsInProgress = true;
                    mListener.onRotationBegin(this);
                }
            }
            	break;
            case MotionEvent.ACTION_MOVE: {
            	// as fingers moving re-calculate angles between touch points
            	// based on two fixed touch points as starting reference points
            	// only perform these action when there are two pointers (fingers)
                int firstFingerIndex = event.findPointerIndex(mFirstPointerId);
                int secondFingerIndex = event.findPointerIndex(mSecondPointerId);

            	// only perform when there are two fingers involved
                if (firstFingerIndex != -1 && secondFingerIndex != -1) {
                    float firstStartX = event.getX(firstFingerIndex);
                    float firstStartY = event.getY(firstFingerIndex);
                    float secondStartX = event.getX(secondFingerIndex);
                    float secondStartY = event.getY(secondFingerIndex);
                    
                    // average x / y of both pointers, i.e. the focal point of the touch event
                    mFocusX = (firstStartX + secondStartX) /2;
                    mFocusY = (firstStartY + secondStartY) /2;
                
                    // determine the angle as new point dragged by the pointer
                    mAngle = getAngleBetweenLines(mOriginalFirstX, mOriginalFirstY, mOriginalSecondX, mOriginalSecondY, firstStartX, firstStartY, secondStartX, secondStartY);
                
                	// and notify listeners
                	if (mListener != null) {
                		mListener.onRotation(this);
                	}
                }
            }
            	break;
            // The last finger lifted ends everything, exactly as cancel() does.
            case MotionEvent.ACTION_UP:
                cancel();
                break;
            // Same reset as cancel(): ids cleared, end reported once if running.
            case MotionEvent.ACTION_CANCEL:
                mFirstPointerId = INVALID_POINTER_ID;
                mSecondPointerId = INVALID_POINTER_ID;
                if (mIsInProgress) {
                    mIsInProgress = false;
                    if (mListener != null) {
                        mListener.onRotationEnd(this);
                    }
                }
                break;
            // The event still contains the lifting pointer, which is why it is excluded when
            // refilling slots below.
            case MotionEvent.ACTION_POINTER_UP: {
                // at least one finger should remain to perform rotation
                // if a single finger remains, the gesture ends
                int pointerUpId = event.getPointerId(event.getActionIndex());
                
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
                
                // if only one pointer is detected, set it as the first pointer
                if (mFirstPointerId == INVALID_POINTER_ID) {
                	// A lone remaining finger always ends up in the first slot, as after
                	// ACTION_DOWN.
                	mFirstPointerId = mSecondPointerId;
                	mSecondPointerId = INVALID_POINTER_ID;
                }
                // check first and second pointers are valid
                // If it is, angle calculation can go on
                int firstFingerIndex = event.findPointerIndex(mFirstPointerId);
                int secondFingerIndex = event.findPointerIndex(mSecondPointerId);

                //------------------------------------------------------------------------
                // mOriginalFirst and mOriginalSecond should be reset to the 2 finger 
                // positions which could be different from the original position where the 
                // gesture was started.
                //-----------------------------------------------------------------------
                
                if (firstFingerIndex != -1 && secondFingerIndex != -1) {
                    // save first pointer coordinates as first starting point
                    mOriginalFirstX = event.getX(firstFingerIndex);
                    mOriginalFirstY = event.getY(firstFingerIndex);

                    // save second pointer coordinates as second starting point
                    mOriginalSecondX = event.getX(secondFingerIndex);
                    mOriginalSecondY = event.getY(secondFingerIndex);
                    
                    // initialize angle to zero to start new gesture.
                    mAngle = 0f;
                    // Leaves the switch, skipping the end-of-gesture branch.
                    break;
                }
                else {
	                if (firstFingerIndex == -1) {
	                	// pointer is invalid, lifted up
	                	mFirstPointerId = INVALID_POINTER_ID;
	                }
	                if (secondFingerIndex == -1) {
	                	// pointer is invalid, lifted up
	                	mSecondPointerId = INVALID_POINTER_ID;
	                }
	                // Fewer than two fingers remain, so the gesture ends and the end is reported
	                // once.
	                if (mIsInProgress) {
	                	mIsInProgress = false;
	                	if (mListener != null) {
	                		mListener.onRotationEnd(this);
	                	}
					}
                }
            }
            	break;
        }
        
        return true;
    }
    
    /**
     * Returns the turn from the first line to the second in degrees, within [-180, 180]. Example:
     * start direction 170, current -170 gives 340, folded to -20.
     */
    private float getAngleBetweenLines (float fX, float fY, float sX, float sY, float nfX, float nfY, float nsX, float nsY) {
        float angle1 = (float) Math.atan2( (fY - sY), (fX - sX) );
        float angle2 = (float) Math.atan2( (nfY - nsY), (nfX - nsX) );

        // Java % keeps the dividend's sign, so both signs are folded by the checks below.
        float angle = ((float)Math.toDegrees(angle1 - angle2)) % 360;
        if (angle < -180.f) angle += 360.0f;
        if (angle > 180.f) angle -= 360.0f;
        return angle;
    }

    /**
     * Begin on the second finger, onRotation per move while two are tracked, end when fewer than
     * two remain or on up or cancel.
     */
    public interface OnRotationGestureListener {
        void onRotation(RotationGestureDetector rotationDetector);
        void onRotationBegin(RotationGestureDetector rotationDetector);
        void onRotationEnd(RotationGestureDetector rotationDetector);
    }
}
