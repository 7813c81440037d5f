// Stand-in for NineOldAndroids' ValueAnimator internals (unreachable in the served jar): the fields its callers start it through, driven by the handler k.
package com.c.a;

import java.util.ArrayList;

public class j {

    static final int STOPPED = 0;
    static final int RUNNING = 1;
    static final int SEEKED = 2;

    /** The handler of each Looper thread that runs its animations. */
    public static final ThreadLocal<k> e = new ThreadLocal<>();
    /** Animations started on this thread that the handler has not picked up yet. */
    public static final ThreadLocal<ArrayList<j>> f = ThreadLocal.withInitial(ArrayList::new);
    /** Animations the handler runs frames for. */
    static final ThreadLocal<ArrayList<j>> active = ThreadLocal.withInitial(ArrayList::new);

    /** Listeners; null while there are none. */
    public ArrayList<Object> a;
    /** Start time of the current run. */
    public long c;
    /** Play time to resume from, or -1. */
    public long d = -1;
    /** Playing backwards. */
    public boolean g;
    /** Current repetition. */
    public int h;
    /** The start delay has passed. */
    public boolean i;
    /** Playing state: STOPPED, RUNNING or SEEKED. */
    public int j = STOPPED;
    /** Running frames. */
    public boolean k;
    /** Started and not yet ended. */
    public boolean l;
    /** Initialized. */
    public boolean m;
    /** Start delay in ms. */
    public long n;
    /** Length of one run in ms. */
    public long duration = 300;

    /** Initializes the animation before its first frame. */
    public void c() {
        m = true;
    }

    /** Ends the animation: it leaves the handler's lists and stops. */
    public void a() {
        f.get().remove(this);
        active.get().remove(this);
        l = false;
        k = false;
        j = STOPPED;
    }

    /** Runs the frame at currentTime; true when the animation has played to its end. */
    public boolean a(long currentTime) {
        // The start delay n is skipped here, unlike ValueAnimator, which holds back the first
        // frame until the delay has passed.
        if (j == STOPPED) {
            j = RUNNING;
            if (d < 0) {
                c = currentTime;
            } else {
                c = currentTime - d;
                d = -1;
            }
        }
        return frame(currentTime - c);
    }

    /** One frame at the given play time; true when done. */
    boolean frame(long playTime) {
        // One pass only: repeats, reverse play and listener updates, which ValueAnimator does each
        // frame, are left out.
        return playTime >= duration;
    }

    /** Moves a pending animation to the running ones. */
    void startAnimation() {
        if (!m) {
            c();
        }
        active.get().add(this);
        k = true;
    }
}
