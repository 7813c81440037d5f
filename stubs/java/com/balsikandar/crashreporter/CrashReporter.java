// Stand-in for CrashReporter: writes each uncaught crash to a file in the crash folder; nothing is sent anywhere.
package com.balsikandar.crashreporter;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static String crashReportPath;

    private CrashReporter() {
    }

    /**
     * From now on an uncaught exception is written to a new file in crashReportPath, named by
     * the time, before the handler that was there before gets it.
     */
    public static synchronized void initialize(Context context, String crashReportPath) {
        // The context is not kept here, whereas the real CrashReporter stores it as the
        // application context that its getContext returns.
        CrashReporter.crashReportPath = crashReportPath;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            writeCrash(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static synchronized String getCrashReportPath() {
        return crashReportPath;
    }

    private static void writeCrash(Thread thread, Throwable throwable) {
        File folder = new File(getCrashReportPath());
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.e(TAG, "can't make " + folder, throwable);
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date());
        File file = new File(folder, time + "_crash.txt");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("Thread: " + thread.getName());
            throwable.printStackTrace(out);
        } catch (IOException e) {
            Log.e(TAG, "can't write " + file, e);
        }
    }
}
