/*
 * Static shortcut that asks a given LoggerProvider for its DEFAULT logger.
 */
package nl.talririx.fmcore.config.api;

import org.slf4j.Logger;

import nl.talririx.fmcore.config.flavor.LoggerName;

public final class LoggerProviderKt {

    public static Logger getDefaultLogger(LoggerProvider loggerProvider) {
        return loggerProvider.getLogger(LoggerName.DEFAULT);
    }
}
