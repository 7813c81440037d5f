// Stand-in for the Garvevo ad network (not rebuilt): a Runnable whose failures are logged instead of ending the thread.
package com.garvevo.mobilesdk.publisher.threading;

import android.util.Log;

public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            Log.e("SafeRunnable", "Task failed", t);
        }
    }

    public abstract void safeRun();
}
