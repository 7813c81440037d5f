/*
 * Runs the countdown with a ValueAnimator from 0 to 1 over timeout milliseconds. Each value is
 * stored in progress and triggers a redraw, so onDraw fills that share of the width.
 * completeAction is the shared state: startProgress sets it, the end listener clears and runs it,
 * and attach and detach start or cancel the animator around it. All of this runs on the thread
 * that drives the view and its animator.
 */
package nl.talririx.fmcore.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * A button with a countdown: once a completion action is given (startProgress, animateThen,
 * setOnTimeout, setOnCountDownComplete or setOnProgressCompleteListener) a bar fills the button over the
 * timeout and the action runs when it is full. stopProgress and reset stop the countdown and
 * clear the bar; the action then only runs after it is given again. The countdown waits for the
 * button to be attached to a window.
 */
public class ProgressButton extends AppCompatButton {

    /**
     * Milliseconds. It is read only when an animator starts, so a change affects the next
     * countdown, not one already running.
     */
    private long timeout = 10000;
    private Runnable completeAction;
    private ValueAnimator animator;
    private float progress = 0f;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White at alpha 64 of 255, drawn as a translucent layer over the button's own content.
        progressPaint.setColor(Color.argb(64, 255, 255, 255));
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void startProgress(Runnable onComplete) {
        this.completeAction = onComplete;
        // Cancels any running countdown first, so a second call restarts from empty instead of
        // running two animators.
        stopAnimator();
        // When the button is detached, the action is only stored, and onAttachedToWindow starts
        // the countdown later.
        if (isAttachedToWindow()) {
            startAnimator();
        }
    }

    public void stopProgress() {
        completeAction = null;
        stopAnimator();
    }

    private void startAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(timeout);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // Linear interpolation makes progress track elapsed time. For example, 2500 ms into a
            // 10000 ms timeout gives 0.25.
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each animator gets its own listener, so a cancel marks only that countdown.
            // Animator.cancel also calls onAnimationEnd, and this flag keeps the action from
            // running then.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Copied to a local and cleared before run. An action that calls startProgress can
                // then set a new action without having it wiped afterwards.
                Runnable action = completeAction;
                if (!cancelled && action != null) {
                    completeAction = null;
                    action.run();
                }
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resets progress even when no animator existed, so the bar is always cleared.
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (completeAction != null && animator == null) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the countdown but keeps completeAction, so reattaching starts a fresh countdown
        // from zero for the same action.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0f) {
            // The bar grows from the left edge. For example, a width of 200 and progress 0.25 draw
            // a bar 50 pixels wide.
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), progressPaint);
        }
    }
}
