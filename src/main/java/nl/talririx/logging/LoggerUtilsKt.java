/*
 * Two Logger helpers that null-check their arguments first: logInfoIfEnabled writes at info level
 * only when BuildFlavor.isTruckmeister() returns true and drops the message otherwise, while
 * logInfoAndName writes the message with no such check.
 */
package nl.talririx.logging;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.util.BuildFlavor;

import org.slf4j.Logger;

public final class LoggerUtilsKt {
    public static final void logInfoIfEnabled(Logger receiver, String log) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(log, "log");
        if (!BuildFlavor.isTruckmeister()) {
            return;
        }
        receiver.info(log);
    }

    public static final void logInfoAndName(Logger receiver, String msg) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        receiver.info(msg);
        receiver.getName();
    }
}
