/*
 * Maps a LoggerName to an slf4j Logger; AppLogger obtains all its loggers this way.
 */
package nl.talririx.fmcore.config.api;

import org.slf4j.Logger;

import nl.talririx.fmcore.config.flavor.LoggerName;

public interface LoggerProvider {
    Logger getLogger(LoggerName name);
}
