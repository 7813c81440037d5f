// Stand-in for Leonids' ParticleSystem (library not served): no-op particles; every setter and emit call the app makes is accepted and draws nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public class ParticleSystem {

    public ParticleSystem(ViewGroup parentView, Drawable drawable, long timeToLive) {
    }

    public ParticleSystem(Activity activity, Drawable drawable) {
    }

    /** Range setter (the callers pass 20..160 and 40..140 degrees). */
    public ParticleSystem a(int min, int max) {
        return this;
    }

    public ParticleSystem a() {
        return this;
    }

    public ParticleSystem b() {
        return this;
    }

    /** Per-ms rate setter (the callers pass 1e-6 and 17e-6). */
    public ParticleSystem a(float value) {
        return this;
    }

    public ParticleSystem c() {
        return this;
    }

    /** Emits along a horizontal position. */
    public void a(int x) {
    }

    /** Moves the emit point. */
    public void b(int x, int y) {
    }

    /** Emits from a point. */
    public void c(int x, int y) {
    }

    /** Stops emitting. */
    public void d() {
    }
}
