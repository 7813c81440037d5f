package nl.talririx.navigation.lba;

import nl.talririx.logging.ReportLogger;

/**
 * Logs messages of the [RoadClosureValidator] with a fixed prefix.
 */
public final class ValidationLog {
    // ----------------------------------------------- Companion ------------------------------------------------------
    private ValidationLog() { }

    static void log(final String message) {
        // The fixed prefix lets validator lines be filtered out of the report log.
        ReportLogger.getLogger().info("[VALIDATEROADCLOSURES] " + message);
    }
}
