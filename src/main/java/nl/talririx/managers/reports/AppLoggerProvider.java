/*
 * Maps each LoggerName to a ReportLogger logger for the shared configuration. The two Truckmeister
 * names yield a logger only in the Truckmeister build flavor and null otherwise, so callers must
 * handle null.
 */
package nl.talririx.managers.reports;

import kotlin.NoWhenBranchMatchedException;

import nl.talririx.fmcore.config.api.LoggerProvider;
import nl.talririx.fmcore.config.flavor.LoggerName;
import nl.talririx.util.BuildFlavor;
import nl.talririx.logging.ReportLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public final class AppLoggerProvider implements LoggerProvider {

    public final static AppLoggerProvider INSTANCE = new AppLoggerProvider();

    private AppLoggerProvider() {
    }

    @Nullable
    @Override
    public Logger getLogger(@NotNull LoggerName logType) {
        switch (logType) {
            case DEFAULT:
                return ReportLogger.getLogger();
            case DATA_USAGE:
                return ReportLogger.getDataUsageLogger();
            case TRUCKMEISTER:
                return BuildFlavor.isTruckmeister() ? ReportLogger.getTruckmeisterLogger() : null;
            case TRUCKMEISTER_TEST_REPORTS:
                return BuildFlavor.isTruckmeister() ? ReportLogger.getTruckmeisterTestLogger() : null;
        }

        // Reached only if LoggerName gains a constant without a case here. A null logType fails
        // earlier, because switching on a null enum throws NullPointerException.
        throw new NoWhenBranchMatchedException();
    }
}
