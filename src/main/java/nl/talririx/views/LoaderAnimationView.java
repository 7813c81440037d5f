/*
 * Loops a small driving scene after the first layout. The car image bobs between 1 and -3 px of
 * vertical translation every 150 ms, reversing. Meanwhile the speed trap slides at constant speed
 * from 500 px right of its laid-out position to just past the left edge every 2.5 s, restarting.
 * The animators are built only once positions and measured widths exist, and are then started on
 * attach and cancelled on detach.
 */
package nl.talririx.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

public class LoaderAnimationView extends RelativeLayout {
    ImageView carImage;
    ImageView speedTrapImage;
    ObjectAnimator upDownAnimationCar;
    ObjectAnimator trapMovingAnimation;

    public LoaderAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_loader_animation, this);

        carImage = findViewById(R.id.introCar);
        speedTrapImage = findViewById(R.id.introSpeedTrap);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this setup run once; later layout passes would
                // otherwise stack extra animators and shift the trap another 500 px each time.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                upDownAnimationCar = ObjectAnimator.ofFloat(carImage, "translationY", 1f, -3f).setDuration(150);
                upDownAnimationCar.setRepeatCount(ValueAnimator.INFINITE);
                upDownAnimationCar.setRepeatMode(ValueAnimator.REVERSE);

                speedTrapImage.setX(speedTrapImage.getX() + 500f);
                float field = speedTrapImage.getX();
                // The end x is minus the trap's width, which puts its right edge at the left
                // border of this layout.
                trapMovingAnimation = ObjectAnimator.ofFloat(speedTrapImage, "x", field, (speedTrapImage.getMeasuredWidth()) * -1).setDuration(2500);
                trapMovingAnimation.setRepeatCount(ValueAnimator.INFINITE);
                trapMovingAnimation.setRepeatMode(ValueAnimator.RESTART);
                trapMovingAnimation.setInterpolator(new LinearInterpolator());

                upDownAnimationCar.start();
                trapMovingAnimation.start();
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both fields stay null until the first layout, so the first attach starts nothing; later
        // re-attaches restart the loops cancelled on detach.
        if (upDownAnimationCar != null) upDownAnimationCar.start();
        if (trapMovingAnimation != null) trapMovingAnimation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (upDownAnimationCar != null) upDownAnimationCar.cancel();
        if (trapMovingAnimation != null) trapMovingAnimation.cancel();
        super.onDetachedFromWindow();
    }
}
