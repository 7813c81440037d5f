package nl.talririx.widget.touch;

import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.models.data.base.TimeoutTimer;
import nl.talririx.views.BaseBottomPopupView;

/**
 * Attach in order to attach swiping and tapping functionality to a {@link BaseBottomPopupView}
 */
public final class BottomPopupTouchListener implements View.OnTouchListener {

    private final BaseBottomPopupView popupView;
    private final TimeoutTimer popupTimer;
    private final Function0<Unit> onHide;

    /**
     * The furthest the popup may be dragged upward: 50dp above its resting position.
     */
    private static final float MIN_TRANSLATION = -DimensionUtils.dpToPx(50);

    private float startY;
    private boolean dragging;
    private float lastTranslation;

    public static final BottomPopupCompanion companion = new BottomPopupCompanion((byte) 0);

    public BottomPopupTouchListener(BaseBottomPopupView baseBottomPopupView, TimeoutTimer
            baseBottomPopupTimer, Function0<Unit> onHide) {
        this.popupView = baseBottomPopupView;
        this.popupTimer = baseBottomPopupTimer;
        this.onHide = onHide;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A startY of 0 means "unset", so it is captured from the first event. It is also
        // captured again at the start of every gesture.
        if (startY == 0.f) {
            startY = event.getRawY();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP: {
                if (!popupTimer.active) {
                    popupTimer.handleFinish();
                }

                if (dragging) {
                    dragging = false;
                    // && binds tighter than ||, so this checks two ranges. The popup snaps back up
                    // if it was dragged down by at most half the view height, or up by at most 75%
                    // of the limit (37.5dp). Anything further slides it down.
                    if (lastTranslation >= 0 && lastTranslation <= v.getHeight() * 0.5 || lastTranslation <= 0 &&
                            lastTranslation >= MIN_TRANSLATION * 0.75) {
                        popupView.slideUp();
                        // Clearing startY makes the next gesture capture a fresh start point.
                        startY = 0;
                    } else {
                        popupView.slideDown();
                    }
                } else {
                    // no dragging, is just a click so handle accordingly
                    if (onHide != null) {
                        // A release without dragging counts as a tap. The tap is consumed whether
                        // or not onHide is set.
                        onHide.invoke();
                    }

                    // consume the tap
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                popupTimer.handleTick();

                float y = event.getRawY() - startY;

                // determine whether or not the view is currently being dragged, ignoring small offsets
                if (y > 15 || y < -15) dragging = true;

                if (y >= 0) {
                    popupView.setTranslationY(y);
                    lastTranslation = y;
                } else {

                    // Upward movement is clamped at MIN_TRANSLATION. Downward movement has no
                    // limit.
                    if (y > MIN_TRANSLATION) {
                        popupView.setTranslationY(y);
                        lastTranslation = y;
                    } else {
                        // if y is below the minimum point, just keep it there
                        popupView.setTranslationY(MIN_TRANSLATION);
                        // This is the same value as MIN_TRANSLATION.
                        lastTranslation = -DimensionUtils.dpToPx(50);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Returning false lets the view's own handling still see every event except the consumed
        // tap.
        return false;
    }

}
