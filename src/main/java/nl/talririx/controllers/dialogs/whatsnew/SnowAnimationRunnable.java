/*
 * Starts snow on a container when run. It builds two particle systems with the same snow drawable
 * and the same 4000L argument, applies identical calls to each, and places them a quarter screen
 * width left and right of the centre.
 */
package nl.talririx.controllers.dialogs.whatsnew;

import android.content.Context;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import com.plattysoft.leonids.ParticleSystem;

import nl.talririx.util.ScreenUtils;

final class SnowAnimationRunnable implements Runnable {
    final Context context;
    final RelativeLayout layout;

    SnowAnimationRunnable(Context context, RelativeLayout relativeLayout) {
        this.context = context;
        this.layout = relativeLayout;
    }

    @Override
    public final void run() {
        int width = ScreenUtils.getScreenWidth(this.context);
        ParticleSystem firstEmitter = new ParticleSystem(this.layout, this.context.getDrawable(R.drawable.snow_star), 4000L);
        firstEmitter.a(20, 160);
        firstEmitter.b();
        firstEmitter.a(17.0E-6f);
        firstEmitter.c();
        // Positions use integer division. For a width of 1080 the first emitter gets 540 - 270 =
        // 270 and the second 540 + 270 = 810, and a width of 1081 gives the same numbers.
        firstEmitter.a((width / 2) - (width / 4));
        ParticleSystem secondEmitter = new ParticleSystem(this.layout, this.context.getDrawable(R.drawable.snow_star), 4000L);
        secondEmitter.a(20, 160);
        secondEmitter.b();
        secondEmitter.a(17.0E-6f);
        secondEmitter.c();
        secondEmitter.a((width / 2) + (width / 4));
    }
}
