/*
 * Layout that owns two particle emitters, both built from the same confetti drawable. Each is
 * given a point a quarter or three quarters across the width, 25 dp above the layout's y. This
 * happens first in a one-time global layout callback and again when start is called. The started
 * flag makes start act at most once per instance.
 */
package nl.talririx.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import com.plattysoft.leonids.ParticleSystem;

import nl.talririx.fmcore.util.DimensionUtils;

/**
 * Layout which can show a simple confetti animation.
 */
public final class ConfettiLayout extends RelativeLayout {

    /**
     * Stays true after the first start, so later calls return at once; nothing resets it.
     */
    private boolean started;

    private ParticleSystem leftEmitter;
    private ParticleSystem rightEmitter;

    public ConfettiLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        leftEmitter = this.createEmitter();
        rightEmitter = this.createEmitter();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                int offsetDp = 25;
                // getY is the layout's top within its parent, so the point lies 25 dp above it;
                // e.g. y 200 px at density 2 gives 150.
                int emitPositionY = (int) (getY() - DimensionUtils.dpToPx(offsetDp));

                // Integer maths: width 1000 gives 250 and 750, and any remainder from the division
                // by 4 is dropped.
                leftEmitter.b(getWidth() * 1 / 4, emitPositionY);
                rightEmitter.b(getWidth() * 3 / 4, emitPositionY);
                ConfettiLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * These static accessors let ConfettiOffsetListener reach the private emitters.
     */
    public static final ParticleSystem getLeftEmitter(ConfettiLayout layout) {
        return layout.leftEmitter;
    }

    public static final ParticleSystem getRightEmitter(ConfettiLayout layout) {
        return layout.rightEmitter;
    }

    public final void start() {
        if(started) return;

        started = true;
        // Points are recomputed from the current width and y, so a start after a resize uses the
        // new values.
        this.leftEmitter.c(getWidth() * 1 / 4, (int) (getY() - DimensionUtils.dpToPx(25)));
        this.rightEmitter.c(getWidth() * 3 / 4, (int) (getY() - DimensionUtils.dpToPx(25)));
    }

    private ParticleSystem createEmitter() {
        // Both emitters get this same setup, with the confetti drawable and the 2500L value.
        ParticleSystem emitter = new ParticleSystem(this, ContextCompat.getDrawable(getContext(), R.drawable.confetti_blue), 2500L);
        emitter.a(40, 140);
        emitter.a();
        emitter.b();
        emitter.a(1.0E-6F);
        emitter.c();
        return emitter;
    }

}
