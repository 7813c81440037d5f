package nl.talririx.logging;

import c.e.b.l;

import nl.talririx.util.BuildFlavor;

import org.slf4j.Logger;

public final class LoggerUtilsKt {
    public static final void logInfoIfEnabled(Logger receiver, String log) {
        l.b(receiver, "$receiver");
        l.b(log, "log");
        // The message is written at info level only in the build flavour tested here. Every other
        // flavour drops it.
        if (!BuildFlavor.isTruckmeister()) {
            return;
        }
        receiver.info(log);
    }

    public static final void logInfoAndName(Logger receiver, String msg) {
        l.b(receiver, "$receiver");
        l.b(msg, "msg");
        receiver.info(msg);
        receiver.getName();
    }
}
