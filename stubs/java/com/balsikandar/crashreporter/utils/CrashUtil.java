// Stand-in for CrashReporter's CrashUtil: where crash reports are kept.
package com.balsikandar.crashreporter.utils;

import android.app.Application;

import java.io.File;

public final class CrashUtil {
    private CrashUtil() {
    }

    /**
     * The crashReports folder in the app's files folder (external if there is one). It is asked
     * for before CrashReporter is set up, so the app is found through the running process.
     */
    public static String getDefaultPath() {
        Application application;
        try {
            application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
        if (application == null) {
            throw new IllegalStateException("no running application");
        }
        File base = application.getExternalFilesDir(null);
        if (base == null) {
            base = application.getFilesDir();
        }
        return new File(base, "crashReports").getAbsolutePath();
    }
}
