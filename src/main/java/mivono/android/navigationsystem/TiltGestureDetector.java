package mivono.android.navigationsystem;

import android.view.MotionEvent;

import mivono.android.navigationsystem.internal.Util;

/**
 * Detects vertical two-finger tilts in a {@link MotionEvent}.
 */
public class TiltGestureDetector {

    public interface OnTiltGestureListener {

        /**
         * Invoked when two fingers have been placed on the screen and a vertical tilt has been detected.
         *
         * @param detector The tilt gesture detector that detected the tilt.
         */
        void onTiltBegin(TiltGestureDetector detector);

        /**
         * Invoked while two fingers are on the screen and are moving vertically.
         *
         * @param detector The tilt gesture detector that detected the tilt.
         */
        void onTilt(TiltGestureDetector detector);

        /**
         * Invoked when one or both fingers have been lifted off the screen.
         *
         * @param detector The tilt gesture detector that detected the tilt.
         */
        void onTiltEnd(TiltGestureDetector detector);
    }

    /**
     * A tilt starts once the two-finger focus moves more than TILT_THRESHOLD_Y vertically from its
     * start, while the line between the fingers stays under MAX_ANGLE_FROM_HORIZONTAL.
     */
    private static final int INVALID_POINTER_ID = -1;
    private static final float MAX_ANGLE_FROM_HORIZONTAL = 45;
    private static final float TILT_THRESHOLD_Y = 50;

    enum State {
        Waiting,
        InProgress
    }

    private OnTiltGestureListener mListener;
    private State mState = State.Waiting;
    private int mFirstPointerId = INVALID_POINTER_ID;
    private int mSecondPointerId = INVALID_POINTER_ID;
    private float mOriginalFocusY;
    private float mFocusX;
    private float mFocusY;
    private long mEventTime;

    public TiltGestureDetector(OnTiltGestureListener listener) {
        mListener = listener;
    }

    /**
     * Accepts MotionEvents and dispatches events to a {@link OnTiltGestureListener}
     * when such a gesture has been detected.
     *
     * @param event The event to process.
     * @return Whether or not the event was handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before any cancel(), so onTiltEnd still sees the current event time before it is
        // reset to 0.
        mEventTime = event.getEventTime();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Fingers are tracked by pointer id because their indices can change between
                // events.
                mFirstPointerId = event.getPointerId(0);
                mSecondPointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // We have a new pointer.
                int pointerIndex0 = event.findPointerIndex(mFirstPointerId);
                if (pointerIndex0 == -1) {
                    cancel();
                    break;
                }

                int pointerIndex1 = event.getActionIndex();
                // Only the first extra finger becomes the second pointer, and any further fingers
                // are ignored.
                if (mSecondPointerId == INVALID_POINTER_ID) {
                    mSecondPointerId = event.getPointerId(pointerIndex1);
                }

                // The baseline is taken only while waiting, so adding a finger mid-tilt does not
                // reset it.
                if (mState == State.Waiting) {
                    mOriginalFocusY = (event.getY(pointerIndex0) + event.getY(pointerIndex1)) / 2;
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The lifting pointer is still present in this event, so lifting a tracked finger
                // usually passes this check. The following ACTION_MOVE then fails to find it and
                // cancels.
                pointerIndex0 = event.findPointerIndex(mFirstPointerId);
                pointerIndex1 = event.findPointerIndex(mSecondPointerId);

                if (pointerIndex0 == -1 || pointerIndex1 == -1) {
                    cancel();
                    break;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                pointerIndex0 = event.findPointerIndex(mFirstPointerId);
                pointerIndex1 = event.findPointerIndex(mSecondPointerId);

                if (pointerIndex0 == -1 || pointerIndex1 == -1) {
                    cancel();
                    break;
                }

                float x0 = event.getX(pointerIndex0);
                float y0 = event.getY(pointerIndex0);
                float x1 = event.getX(pointerIndex1);
                float y1 = event.getY(pointerIndex1);
                mFocusX = (x0 + x1) / 2;
                mFocusY = (y0 + y1) / 2;

                switch (mState) {
                    case Waiting:
                        // Angle between the finger line and a horizontal line through the first
                        // finger.
                        float angleFromHorizontal = Math.abs(Util.getAngleBetweenLines(x0, y0, x1, y1, x0, y0, x1, y0));

                        // For example, a focus moving from y=400 to y=455 (55 > 50) with the
                        // fingers side by side begins the tilt.
                        if (Math.abs(mFocusY - mOriginalFocusY) > TILT_THRESHOLD_Y &&
                                angleFromHorizontal < MAX_ANGLE_FROM_HORIZONTAL) {
                            mState = State.InProgress;
                            mListener.onTiltBegin(this);
                        }

                        break;

                    case InProgress:
                        // The event that begins the tilt does not also trigger onTilt.
                        mListener.onTilt(this);
                        return true;
                }

                return true;
        }

        // Every event is reported as handled.
        return true;
    }

    /**
     * Returns Focus x coordinate.
     *
     * @return Focus x coordinate.
     */
    public float getFocusX() {
        return mFocusX;
    }

    /**
     * Returns Focus y coordinate.
     *
     * @return Focus y coordinate.
     */
    public float getFocusY() {
        return mFocusY;
    }

    /**
     * Returns the event time.
     *
     * @return the event time.
     */
    public long getEventTime() {
        return mEventTime;
    }

    /**
     * Returns true if a tilt gesture is in progress.
     *
     * @return True if a tilt gesture is in progress.
     */
    public boolean isInProgress() {
        return mState == State.InProgress;
    }

    /**
     * Cancels tilt gesture detection.
     */
    public void cancel() {
        // onTiltEnd fires only if onTiltBegin did, and it runs before the fields are cleared.
        if (mState == State.InProgress) {
            mListener.onTiltEnd(this);
        }

        mState = State.Waiting;
        mFirstPointerId = INVALID_POINTER_ID;
        mSecondPointerId = INVALID_POINTER_ID;
        mOriginalFocusY = 0;
        mFocusX = 0;
        mFocusY = 0;
        mEventTime = 0;
    }
}
