/*
 * Holds the static logging entry points used across the package. Every public method, LogI and
 * LogE included, has an empty body, so the location provider's log calls produce no output. The
 * private helpers pick a writable directory, open a log file there and write timestamped lines
 * through the shared logWriter.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Logger {
    /**
     * Stays null until initFileLogging opens the file, and logToFile returns quietly while it is
     * null.
     */
    private static PrintWriter logWriter;
    private static final String logFileName = "evtavo_debug.log";
    private static final String logTag = "valsaren.navigationsystem";

    private static final boolean logEnabled = false;
    private static final boolean fileLogEnabled = false;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Times are
     * rendered in GMT down to milliseconds.
     */
    private static final ThreadLocal<DateFormat> DATE_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            final DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            return df;
        }
    };

    public static void OnException(final Exception x) {
    }

    public static void init(final Context context) {
    }

    public static void LogE(String message) {
    }

    public static void LogE(String message, Throwable throwable) {
    }

    public static void LogI(String message) {
    }

    public static void LogW(String message) {
    }

    /**
     * Each entry is one "[time] [level] message" line, flushed immediately.
     */
    private static void logToFile(final String level, final String message) {
        if (logWriter == null) {
            return;
        }

        logWriter.print(String.format(Locale.US,
                "[%s] [%s] %s\n",
                DATE_FORMAT.get().format(new Date()),
                level,
                message));
        logWriter.flush();
    }

    /**
     * Takes the first writable choice among the fixed external storage root, app-specific external
     * files and the public Downloads folder. If none is writable it falls back to app-internal
     * storage, which is not checked.
     */
    private static File getLogDirectory(final Context context) {
        File logDirectory;
        logDirectory = new File("/sdcard/");
        if (logDirectory.canWrite()) {
            return logDirectory;
        }
        logDirectory = context.getExternalFilesDir(null);
        if (logDirectory != null && logDirectory.canWrite()) {
            return logDirectory;
        }
        logDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (logDirectory != null && logDirectory.canWrite()) {
            return logDirectory;
        }
        return context.getFilesDir();
    }

    private static void initFileLogging(final Context context) {
        final File logDirectory = getLogDirectory(context);
        new StringBuilder()
                .append("Log directory: ")
                .append(logDirectory)
        ;

        if (!logDirectory.exists()) {
            if (!logDirectory.mkdirs()) {
                new StringBuilder()
                        .append("Failed to create log directory: ")
                        .append(logDirectory)
                ;
                return;
            }
        }

        // FileOutputStream without append truncates any earlier log. On FileNotFoundException
        // logWriter keeps its previous value, so if no file was ever opened nothing is written.
        final File logFile = new File(logDirectory, logFileName);
        try {
            final FileOutputStream fos = new FileOutputStream(logFile);

            logWriter = new PrintWriter(fos, true);
        } catch (final FileNotFoundException x) {
            new StringBuilder()
                    .append("Failed to create log file")
                    .append(" ")
                    .append(logFile)
                    .append(": ")
                    .append(x.getMessage())
            ;
        }
    }

}
