// Stand-in for Google Play services' Task: a finished piece of work with a result or an exception.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-ins that make tasks finish them at once; listeners still hear of the outcome on the
 * main thread, as with real tasks.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }


    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
