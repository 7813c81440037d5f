/*
 * Generic receiver helpers around Android logging: logError null-checks both arguments and writes
 * msg to Log.e tagged with the receiver's runtime class name, while checkTag makes the same checks
 * and name lookup but writes nothing.
 */
package nl.talririx.logging;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class TagLogger {
    public static final <R> void logError(R receiver, String msg) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        String tag = receiver.getClass().getName();
        Log.e(tag, msg);
    }

    public static final <R> void checkTag(R receiver, String msg) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        receiver.getClass().getName();
    }
}
