/*
 * Does two things. It acts as the SingletonHolder for SoundQueuePlayer, built from a Context
 * through the SoundQueuePlayerFactory constructor reference. It also offers static info and error
 * logging, which adds a fixed prefix and writes to the default logger from the configured
 * provider.
 */
package nl.talririx.fmcore.audio;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.config.api.LoggerProviderKt;
import nl.talririx.fmcore.singleton.SingletonHolder;

import org.slf4j.Logger;

/**
 * Singleton holder of [SoundQueuePlayer] that also logs audio manager messages
 * with an "[AUDIOMANAGER]" prefix.
 */
public final class AudioLogger extends SingletonHolder<SoundQueuePlayer> {
    private AudioLogger() {
        super(SoundQueuePlayerFactory.INSTANCE);
    }

    public AudioLogger(byte b) {
        this();
    }

    public static void logInfo(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        // When the provider yields no logger, the message is silently dropped.
        Logger logger = LoggerProviderKt.getDefaultLogger(ConfigHolder.getLoggerProvider());
        if (logger != null) {
            // For example, logInfo("ready") writes "[AUDIOMANAGER] ready".
            logger.info("[AUDIOMANAGER] ".concat(String.valueOf(message)));
        }
    }

    public static void logError(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Logger logger = LoggerProviderKt.getDefaultLogger(ConfigHolder.getLoggerProvider());
        if (logger != null) {
            logger.error("[AUDIOMANAGER] ".concat(String.valueOf(message)));
        }
    }
}
