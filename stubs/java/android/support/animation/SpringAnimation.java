// Stand-in for support-dynamic-animation's SpringAnimation (library not served): runs the spring's motion on a ValueAnimator.
package android.support.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class SpringAnimation extends DynamicAnimation {

    private final Object target;
    @SuppressWarnings("rawtypes")
    private final FloatPropertyCompat property;
    private final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();
    private SpringForce spring = new SpringForce();
    private ValueAnimator animator;

    public <K> SpringAnimation(K object, FloatPropertyCompat<K> property) {
        this.target = object;
        this.property = property;
    }

    public SpringAnimation setSpring(SpringForce force) {
        this.spring = force;
        return this;
    }

    public SpringAnimation addEndListener(OnAnimationEndListener listener) {
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return this;
    }

    /** Springs the property from its current value to finalPosition; a running motion is redirected from where it is. */
    @SuppressWarnings("unchecked")
    public void animateToFinalPosition(float finalPosition) {
        // A running motion restarts from its current value at zero velocity, unlike the library,
        // which keeps the motion's velocity when the final position changes.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        float start = property.getValue(target);
        float seconds = spring.settleTime();
        SpringForce force = spring;
        animator = ValueAnimator.ofFloat(0f, seconds);
        animator.setDuration((long) (seconds * 1000));
        animator.setInterpolator(null);
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            property.setValue(target, start + (finalPosition - start) * force.position(t));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                property.setValue(target, finalPosition);
                animator = null;
                for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
                    listener.onAnimationEnd();
                }
            }
        });
        // There is no main-thread check here, unlike the library, which throws when an animation
        // is started off the main thread.
        animator.start();
    }
}
