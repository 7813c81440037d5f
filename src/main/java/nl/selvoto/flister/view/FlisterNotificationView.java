/*
 * Places a pulsing target marker around the center of this view so that it points toward a
 * notification, relative to the user's heading. A square holder frame is centered in the view and
 * carries the target at its top-center edge. Rotating the holder sweeps the target around the
 * center, and resizing it moves the target outward or inward. setFlisterNotification works out the
 * rotation from the two headings and the holder size from the notification's distance ratio. It
 * applies both instantly on the first call after a size change, and animates them on later calls.
 */
package nl.selvoto.flister.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import be.landeto.touringmobilis.R;
import nl.selvoto.flister.model.FlisterNotification;

public class FlisterNotificationView extends FrameLayout {

    /**
     * The holder's rotation and side length decide where the target appears.
     */
    FrameLayout mTargetHolder;
    private FlisterTargetView mTarget;
    /**
     * The last heading and notification are kept so that onSizeChanged can lay the target out
     * again for a new size.
     */
    private float mHeading;
    private FlisterNotification mFlisterNotification;
    /**
     * This is false until a notification has been applied and is reset on every size change. That
     * way the first placement for a size jumps straight there instead of animating from a stale
     * size.
     */
    private boolean mShouldAnimateNext;
    /**
     * Inner offset in pixels, read from attributes. With the one-argument constructor it stays 0.
     */
    private float mMinDistanceFromCenter;
    private float mPreviousAngle;

    public FlisterNotificationView(Context context) {
        super(context);
        setupView();
    }

    public FlisterNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinDistanceFromCenter = getMinDistanceFromCenter(attrs);
        setupView();
    }

    public FlisterNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMinDistanceFromCenter = getMinDistanceFromCenter(attrs);
        setupView();
    }

    /**
     * Builds the view tree once. The target is a square whose side is the flister_target_max_width
     * dimension, placed horizontally centered at the top of the holder. The holder fills this view
     * and is centered in it.
     */
    private void setupView() {
        mTargetHolder = new FrameLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mTargetHolder.setLayoutParams(layoutParams);
        mTarget = new FlisterTargetView(getContext());
        LayoutParams targetLayoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.flister_target_max_width),
                getResources().getDimensionPixelSize(R.dimen.flister_target_max_width));
        targetLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTarget.setLayoutParams(targetLayoutParams);
        mTargetHolder.addView(mTarget);
        addView(mTargetHolder);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LayoutParams layoutParams = (LayoutParams) mTargetHolder.getLayoutParams();
        // Makes the holder square using the shorter side, so 1080x1920 gives 1080x1080.
        if (w>h) {
            layoutParams.width = h;
            layoutParams.height = h;
        } else {
            layoutParams.width = w;
            layoutParams.height = w;
        }
        mTargetHolder.setLayoutParams(layoutParams);
        mShouldAnimateNext = false;
        // A heading of exactly 0 skips the replay even when a notification is stored.
        if (mHeading != 0 && mFlisterNotification != null) {
            setFlisterNotification(mHeading, mFlisterNotification);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Call this only after measurement, because the distance uses measured sizes.
     * flisterNotification must be non-null, since its heading and distance are read.
     */
    public void setFlisterNotification(float userHeading, FlisterNotification flisterNotification) {
        mHeading = userHeading;
        mFlisterNotification = flisterNotification;
        float newAngle = calculateTargetAngleFromUser(userHeading, flisterNotification.getHeading());
        final int targetDistance = calculateTargetDistance(flisterNotification);

        if (mShouldAnimateNext) {
            // The holder's side animates from its current measured width to targetDistance while
            // it rotates from its current rotation to newAngle. Both follow the same decelerating
            // fraction, so going from 400 to 800 at fraction 0.5 gives a side of 600.
            final int measuredWidth = mTargetHolder.getMeasuredWidth();
            mTargetHolder.clearAnimation();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTargetHolder, "rotation", mTargetHolder.getRotation(), newAngle);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentSize = (int) (measuredWidth + ((targetDistance - measuredWidth) * animation.getAnimatedFraction()));
                    LayoutParams layoutParams = (LayoutParams) mTargetHolder.getLayoutParams();
                    layoutParams.height = currentSize;
                    layoutParams.width = currentSize;
                    mTargetHolder.setLayoutParams(layoutParams);
                }
            });
            objectAnimator.setDuration(getResources().getInteger(R.integer.flister_target_animation_duration));
            objectAnimator.setInterpolator(new DecelerateInterpolator());

            objectAnimator.start();
        } else {
            mTargetHolder.setRotation(newAngle);
            LayoutParams layoutParams = (LayoutParams) mTargetHolder.getLayoutParams();
            layoutParams.height = targetDistance;
            layoutParams.width = targetDistance;
            mTargetHolder.setLayoutParams(layoutParams);
        }

        // Every later call animates until the next size change.
        mShouldAnimateNext = true;
    }

    /**
     * Maps the distance ratio linearly onto a holder side. The low end is mMinDistanceFromCenter
     * plus the target's measured height; the high end is the view's shorter side. With min 100,
     * target 50, shorter side 1000 and ratio 0.4: 150 + 850 * 0.4 = 490.
     */
    private int calculateTargetDistance(FlisterNotification flisterNotification) {
        float minDistanceFromCenter = mMinDistanceFromCenter + mTarget.getMeasuredHeight();
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        float maxSize = width > height ? height : width;
        Log.e("targetDistance", String.valueOf((flisterNotification.getDistance() / flisterNotification.getMaxDistance())));
        return (int) (minDistanceFromCenter + ((maxSize - minDistanceFromCenter) * (float) (flisterNotification.getDistance() / flisterNotification.getMaxDistance())));
    }

    /**
     * Reads min_distance_from_center from the attributes and falls back to the
     * default_min_distance_from_center dimension. The finally block recycles the TypedArray even
     * though the try block returns.
     */
    public float getMinDistanceFromCenter(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.FlisterNotificationView);
        try {
            return a.getDimension(R.styleable.FlisterNotificationView_min_distance_from_center, getResources().getDimensionPixelSize(R.dimen.default_min_distance_from_center));
        } finally {
            a.recycle();
        }
    }

    /**
     * Gives the target's bearing relative to where the user faces. A negative difference gets 360
     * added once: target 30 and user 350 give -320, which becomes 40.
     */
    private float calculateTargetAngleFromUser(float userHeading, float targetHeading) {
        float newAngle = targetHeading - userHeading;
        newAngle = newAngle < 0 ? newAngle+360 : newAngle;
        return newAngle;
    }
}
