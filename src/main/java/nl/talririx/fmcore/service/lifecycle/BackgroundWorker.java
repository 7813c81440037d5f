/*
 * Base for named background jobs that report completion through one CompletionCallback. attach
 * stores the callback and runs execute on the calling thread, and detach drops the callback
 * without cancelling. cancel marks the job cancelled, notifies any attached callback once and then
 * clears it.
 */
package nl.talririx.fmcore.service.lifecycle;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.fmcore.launch.CompletionCallback;

public abstract class BackgroundWorker {
    private CompletionCallback callback;
    private boolean cancelled = false;
    private Executor executor;

    public abstract void execute();

    public abstract String getName();

    public final void attach(CompletionCallback completionCallback) {
        this.callback = completionCallback;
        execute();
    }

    public final void detach() {
        this.callback = null;
    }

    public final void cancel() {
        this.cancelled = true;
        if (this.callback != null) {
            this.callback.onComplete();
        }
        this.callback = null;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    protected final Executor getExecutor() {
        // Created on first call and reused, so every task one worker submits runs in order on a
        // single thread.
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        return this.executor;
    }
}
