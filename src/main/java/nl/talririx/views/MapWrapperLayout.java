/*
 * Wraps a map view, reporting primary touches to mapTouchListener and size changes to
 * sizeChangedListener. It also tracks a two-finger rotation in its TouchState. Start positions are
 * saved when a second finger lands, each move updates the signed angle, and the first update of a
 * gesture calls back onStateChanged here. That callback switches the stored follow state from
 * north to bearing. The default FrameLayout interception result is returned unchanged.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import nl.talririx.fmcore.views.map.MapFollowState;
import nl.talririx.util.AppPreferences;
import nl.talririx.gesture.TouchState;
import nl.talririx.gesture.TouchStateListener;

public class MapWrapperLayout extends FrameLayout implements TouchStateListener {

    public OnMapTouchListener mapTouchListener;
    public OnSizeListener sizeChangedListener;

    private TouchState rotationDetector;

    public MapWrapperLayout(Context context) {
        super(context);
        initRotationDetector();
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRotationDetector();
    }

    private void initRotationDetector() {
        rotationDetector = new TouchState(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener is optional; without one, size changes are just passed on to the
        // FrameLayout.
        if (sizeChangedListener != null){
            sizeChangedListener.onSizeChanged(w, h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getAction keeps pointer index bits, so extra fingers going down or up match none of
        // these cases and only primary finger events reach mapTouchListener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mapTouchListener != null) {
                    mapTouchListener.onMapTouched(true, event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mapTouchListener != null) {
                    mapTouchListener.onMapTouched(false, event.getX(), event.getY());
                }
        }

        try {
            TouchState touchState = this.rotationDetector;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The first finger's id is remembered for the rotation; -1 marks a slot with
                    // no finger.
                    touchState.firstPointerId = event.getPointerId(event.getActionIndex());
                    break;
                case MotionEvent.ACTION_UP:
                    touchState.firstPointerId = -1;
                    touchState.finishRotation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Rotation is computed only while both ids are set; a pointer no longer
                    // present makes findPointerIndex return -1 and getX throw, which the catch
                    // below absorbs.
                    if (touchState.firstPointerId != -1 && touchState.secondPointerId != -1) {
                        float x = event.getX(event.findPointerIndex(touchState.firstPointerId));
                        float y = event.getY(event.findPointerIndex(touchState.firstPointerId));
                        float x1 = event.getX(event.findPointerIndex(touchState.secondPointerId));
                        float y1 = event.getY(event.findPointerIndex(touchState.secondPointerId));
                        // Angle between the initial and the current line through both pointers, kept within [-180, 180]
                        float angle = (float) Math.toDegrees((float) Math.atan2(touchState.secondStartY - touchState.firstStartY,
                                touchState.secondStartX - touchState.firstStartX)
                                - (float) Math.atan2(y1 - y, x1 - x)) % 360.0f;
                        // Example: a start line at 10 degrees and a current line at 200 gives 10 -
                        // 200 = -190, which stays -190 after % 360 and becomes 170 here; a value
                        // of 190 would become -170 below.
                        if (angle < -180.0f) {
                            angle += 360.0f;
                        }
                        touchState.rotationAngle = angle > 180.0f ? angle - 360.0f : angle;
                        // onStateChanged fires only on the first angle update while
                        // rotationStarted is false, not on later moves.
                        if (touchState.listener != null && !touchState.rotationStarted) {
                            touchState.listener.onStateChanged();
                            touchState.rotationStarted = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchState.firstPointerId = -1;
                    touchState.secondPointerId = -1;
                    touchState.finishRotation();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Only the finger that lands second is used; a third one replaces it as
                    // secondPointerId and the start positions are taken again.
                    touchState.secondPointerId = event.getPointerId(event.getActionIndex());
                    touchState.firstStartX = event.getX(event.findPointerIndex(touchState.firstPointerId));
                    touchState.firstStartY = event.getY(event.findPointerIndex(touchState.firstPointerId));
                    touchState.secondStartX = event.getX(event.findPointerIndex(touchState.secondPointerId));
                    touchState.secondStartY = event.getY(event.findPointerIndex(touchState.secondPointerId));
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger other than the last one ends the rotation.
                    touchState.secondPointerId = -1;
                    touchState.finishRotation();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // errors while tracking the rotation gesture are ignored
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onStateChanged() {
        // A missing or unknown stored value counts as FOLLOW_BEARING, so only FOLLOW_NORTH is
        // rewritten, to FOLLOW_BEARING.
        String followStateNew = AppPreferences.getString(getContext(), AppPreferences.mapFollowStateNew);
        MapFollowState currentFollowState = MapFollowState.FOLLOW_NORTH.name().equals(followStateNew) ? MapFollowState.FOLLOW_NORTH : MapFollowState.FOLLOW_BEARING;
        if (currentFollowState.equals(MapFollowState.FOLLOW_NORTH)) {
            AppPreferences.setString(getContext(), AppPreferences.mapFollowStateNew, MapFollowState.FOLLOW_BEARING.name());
        }
    }
}
