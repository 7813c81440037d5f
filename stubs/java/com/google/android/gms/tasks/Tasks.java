// Stand-in for Google Play services' Tasks: makes finished tasks for the other stand-ins.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        // Null gives a success here; the real Tasks rejects it.
        return new Task<>(null, exception);
    }
}
