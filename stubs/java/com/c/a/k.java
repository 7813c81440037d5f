// Stand-in for NineOldAndroids' animation handler (library internals unreachable in the served jar): starts pending animations and runs their frames on its Looper.
package com.c.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class k extends Handler {

    static final int ANIMATION_START = 0;
    static final int ANIMATION_FRAME = 1;
    static final long FRAME_DELAY_MS = 10;

    public k(byte unused) {
        super(Looper.myLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ANIMATION_START) {
            ArrayList<j> pending = j.f.get();
            while (!pending.isEmpty()) {
                ArrayList<j> starting = new ArrayList<>(pending);
                pending.clear();
                for (j animation : starting) {
                    animation.startAnimation();
                }
            }
        }
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        for (j animation : new ArrayList<>(j.active.get())) {
            if (animation.k && animation.a(currentTime)) {
                animation.a();
            }
        }
        removeMessages(ANIMATION_FRAME);
        if (!j.active.get().isEmpty()) {
            // Waits a fixed 10 ms from now, whereas NineOldAndroids subtracts the time this frame
            // took from its frame delay.
            sendEmptyMessageDelayed(ANIMATION_FRAME, FRAME_DELAY_MS);
        }
    }
}
