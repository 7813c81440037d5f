/*
 * Background launch task that flushes stored crash reports. execute runs CrashLogFlusher through
 * Anko's doAsync, which logs and deletes each file returned by getCrashFiles and then cancels this
 * task from the UI thread. getCrashFiles reads the crash reporter's directory and falls back to
 * the library's default path when no path is set. Instances come from the static factory, a
 * SingletonHolder built on WriteCrashesLaunchTaskConstructor.
 */
package nl.talririx.services.launch;

import android.content.Context;
import android.text.TextUtils;

import com.balsikandar.crashreporter.CrashReporter;
import com.balsikandar.crashreporter.utils.CrashUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.anko.AsyncKt;

/**
 * Writes stored crash reports to the log and deletes them.
 */
public final class WriteCrashesLaunchTask extends BackgroundWorker
{
    private final Context context;

    @NotNull public static final WriteCrashesLaunchTaskFactory factory;

    @Override
    public final void execute()
    {
        AsyncKt.doAsync(this, new CrashLogFlusher(this));
    }

    @NotNull
    public static List<File> getCrashFiles()
    {
        // Result list. It is replaced by an empty immutable list when the directory is missing.
        List<File> files = new ArrayList();
        String crashReportPath = CrashReporter.getCrashReportPath();
        // TextUtils.isEmpty treats both null and an empty string as empty, so either case falls
        // back to the default path.
        if (TextUtils.isEmpty(crashReportPath))
        {
            crashReportPath = CrashUtil.getDefaultPath();
            Intrinsics.checkExpressionValueIsNotNull(crashReportPath, "CrashUtil.getDefaultPath()");
        }
        else
        {
            Intrinsics.checkExpressionValueIsNotNull(crashReportPath, "crashReportPath");
        }

        File directory = new File(crashReportPath);
        // A missing path, or a path that is a plain file, yields an empty list instead of an
        // error.
        if (directory.exists() && directory.isDirectory())
        {
            File[] directoryFiles = directory.listFiles();
            Intrinsics.checkExpressionValueIsNotNull(directoryFiles, "directory.listFiles()");
            int count = directoryFiles.length;

            for (int index = 0; index < count; ++index)
            {
                File it = directoryFiles[index];
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                files.add(it);
            }

            // Files are sorted by File's natural path order, reversed; for example, `dir/b.txt`
            // comes before `dir/a.txt`. CrashLogFlusher logs them in this order.
            Collections.sort(files, Collections.reverseOrder());
        }
        else
        {
            files = (List)EmptyList.INSTANCE;
        }

        return files;
    }

    @Override
    @NotNull
    public final String getName()
    {
        return "WriteCrashesLaunchTask";
    }

    private WriteCrashesLaunchTask(Context context)
    {
        this.context = context;
    }

    public WriteCrashesLaunchTask(Context context, byte b)
    {
        this(context);
    }

    static
    {
        WriteCrashesLaunchTaskFactory holder = new WriteCrashesLaunchTaskFactory((byte) 0);
        factory = holder;
    }
}
