/*
 * Draws a target marker over a pulsing ring. An inflated image keeps growing from zero to full
 * scale while it fades out, and the static target layout is stacked on top of it. The pulse is an
 * AnimatorSet kept in a field so it can be cancelled when the view leaves the window, restarted
 * when it returns, and rebuilt when the speed changes. In the layout editor no pulse is created.
 */
package nl.selvoto.flister.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

public class FlisterTargetView extends FrameLayout {

    /**
     * Length of one pulse cycle in milliseconds.
     */
    private static final long DEFAULT_ANIMATION_SPEED = 2500;
    private long mAnimationSpeed = DEFAULT_ANIMATION_SPEED;
    private AnimatorSet mPulseAnimation;

    public FlisterTargetView(Context context) {
        super(context);
        setupView();
    }

    public FlisterTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public FlisterTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    /**
     * The pulse image is added first, so the target inflated last is drawn above it.
     */
    private void setupView() {
        ImageView imageView = (ImageView)LayoutInflater.from(getContext()).
                inflate(R.layout.flister_pulse_animation, this, false);
        addView(imageView);
        if (!isInEditMode()) {
            ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f);
            scaleXAnimation.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f);
            scaleYAnimation.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.0f);
            alphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
            AnimatorSet pulseAnimation = new AnimatorSet();
            // The duration set on the AnimatorSet applies to all three child animators, each of
            // which repeats forever, so one cycle lasts mAnimationSpeed.
            pulseAnimation.setDuration(mAnimationSpeed);
            pulseAnimation.play(scaleXAnimation).with(scaleYAnimation).with(alphaAnimation);
            mPulseAnimation = pulseAnimation;
            pulseAnimation.start();
        }
        addView(LayoutInflater.from(getContext()).
                inflate(R.layout.flister_target, this, false));
    }

    /**
     * Cancels the current pulse, removes all children and runs setupView again, which builds a new
     * pulse from the new mAnimationSpeed.
     */
    public void setAnimationSpeed(long animationSpeed) {
        mAnimationSpeed = animationSpeed;
        if (mPulseAnimation != null) {
            mPulseAnimation.cancel();
            mPulseAnimation = null;
        }
        removeAllViews();
        setupView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a pulse that onDetachedFromWindow cancelled. The isStarted check skips a pulse
        // that is already running, such as the one setupView started.
        if (mPulseAnimation != null && !mPulseAnimation.isStarted()) {
            mPulseAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPulseAnimation != null) {
            mPulseAnimation.cancel();
        }
        super.onDetachedFromWindow();
    }
}
