/*
 * Background body of WriteCrashesLaunchTask. It reads each crash file returned by getCrashFiles as
 * UTF-8 text, logs it as an error with an "[EXCEPTION] " prefix, and deletes the file. It then
 * posts CrashFlushDoneCallback to the UI thread, and that callback cancels the owning task through
 * the shared owner field.
 */
package nl.talririx.services.launch;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import nl.talririx.logging.ReportLogger;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class CrashLogFlusher extends Lambda
implements Function1
{
    final WriteCrashesLaunchTask owner;

    @Override
    public final Object invoke(Object param0)
    {
        AnkoAsyncContext asyncContext = (AnkoAsyncContext)param0;
        Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");
        List<File> crashes = WriteCrashesLaunchTask.getCrashFiles();
        // `crashes.isEmpty() ^ true` is a negation. With no files the loop is skipped, but the UI
        // callback below still runs, so the task is cancelled either way.
        if (crashes.isEmpty() ^ true)
        {
            Iterator<File> iterator = crashes.iterator();

            while (iterator.hasNext())
            {
                File crashFile = iterator.next();
                Charset charset = Charsets.UTF_8;
                Intrinsics.checkParameterIsNotNull(crashFile, "$receiver");
                Intrinsics.checkParameterIsNotNull(charset, "charset");
                byte[] bytes = FilesKt.readBytes(crashFile);
                String text = new String(bytes, charset);
                ReportLogger.getLogger().error("[EXCEPTION] " + text);
                // The file is deleted only after its text has been read and logged, so each stored
                // report is logged before it is removed.
                crashFile.delete();
            }
        }

        AsyncKt.uiThread(asyncContext, new CrashFlushDoneCallback(this));
        return Unit.INSTANCE;
    }

    CrashLogFlusher(WriteCrashesLaunchTask owner)
    {
        super(1);
        this.owner = owner;
    }
}
