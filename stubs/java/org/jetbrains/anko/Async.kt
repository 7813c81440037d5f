// Stand-in for Anko's async helpers (library not served): doAsync runs on a background pool, uiThread posts to the main looper.
@file:JvmName("AsyncKt")

package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** Runs f with the receiver on the main thread, at once when already there; false when the receiver is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(receiver)
    } else {
        BackgroundExecutor.mainHandler.post { f(receiver) }
    }
    return true
}

/** Runs f with the context on the main thread, at once when already there. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f()
    } else {
        BackgroundExecutor.mainHandler.post { f() }
    }
}

/** Runs task on a background thread; a throwable goes to exceptionHandler, or is printed without one. */
@JvmOverloads
fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit<Unit> {
        try {
            context.task()
        } catch (throwable: Throwable) {
            // A null exceptionHandler prints the stack trace here. In Anko an explicit null drops
            // the throwable, and only the default handler prints it.
            exceptionHandler?.invoke(throwable) ?: throwable.printStackTrace()
        }
    }
}

/** The older name of doAsync. */
fun <T> T.async(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> = doAsync(null, task)

internal object BackgroundExecutor {
    val executor: ExecutorService = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors()) { runnable ->
        Thread(runnable, "anko-async").apply { isDaemon = true }
    }
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
