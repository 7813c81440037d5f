package nl.talririx;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityHolder {
    private ActivityHolder() {}

    /**
     * Returns current activity, if any
     * 
     * @return current activity, if any
     */
    public static Activity getCurrentActivity() {
        // Null when nothing was set, after clearing, or once the activity has been garbage
        // collected.
        WeakReference<Activity> ref = TalririxApplication.getCurrentActivityRef();
        return ref != null ? ref.get() : null;
    }

    /**
     * Modifies current activity
     * 
     * @param activity the new activity
     */
    public static void setCurrentActivity(Activity activity) {
        // The weak reference lets the activity be collected while it is held here. Passing null
        // clears the reference.
        TalririxApplication.setCurrentActivityRef(activity != null ? new WeakReference<Activity>(activity) : null);
    }
}
