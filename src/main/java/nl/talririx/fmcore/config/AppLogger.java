/*
 * Fetches named slf4j loggers through the LoggerProvider held by ConfigHolder and writes info or
 * error messages to them. Every getter goes through ConfigHolder.getLoggerProvider(), so
 * ConfigHolder.initialize must already have run. The log helpers return Unit.INSTANCE once
 * something has been written.
 */
package nl.talririx.fmcore.config;

import kotlin.Unit;

import org.slf4j.Logger;

import nl.talririx.fmcore.config.flavor.LoggerName;

public final class AppLogger {

    public static final AppLogger instance = new AppLogger();

    private AppLogger() {}

    public static final Logger getDefaultLogger() {
        return ConfigHolder.getLoggerProvider().getLogger(LoggerName.DEFAULT);
    }

    public static final Logger getDataUsageLogger() {
        return ConfigHolder.getLoggerProvider().getLogger(LoggerName.DATA_USAGE);
    }

    public static final Logger getTruckmeisterLogger() {
        return ConfigHolder.getLoggerProvider().getLogger(LoggerName.TRUCKMEISTER);
    }

    public static final Logger getTruckmeisterTestLogger() {
        return ConfigHolder.getLoggerProvider().getLogger(LoggerName.TRUCKMEISTER_TEST_REPORTS);
    }

    public static final Unit logMessage(Logger logger, String message) {
        // A null logger is not an error: nothing is written and null is returned, so the caller
        // can tell that no output was produced.
        if (logger == null) {
            return null;
        }
        logger.info(message);
        return Unit.INSTANCE;
    }

    public static final Unit logInfo(String message) {
        return logMessage(AppLogger.getDefaultLogger(), message);
    }

    public static final Unit logError(String message, Throwable throwable) {
        Logger logger = AppLogger.getDefaultLogger();
        // When a throwable is present, it is handed to the logger together with the message, so
        // its stack trace is recorded too.
        if (throwable != null) {
            if (logger == null) {
                return null;
            }
            logger.error(message, throwable);
        } else {
            if (logger == null) {
                return null;
            }
            logger.error(message);
        }
        return Unit.INSTANCE;
    }
}
