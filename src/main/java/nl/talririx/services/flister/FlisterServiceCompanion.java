/*
 * Provides the FlisterService singleton holder, built with FlisterServiceFactory. It also provides
 * a log helper that adds a FLISTER-SERVICE prefix before passing the message to the report logger.
 */
package nl.talririx.services.flister;

import nl.talririx.fmcore.singleton.SingletonHolder;
import nl.talririx.logging.ReportLogger;

public final class FlisterServiceCompanion extends SingletonHolder<FlisterService> {
    private FlisterServiceCompanion() {
        super(FlisterServiceFactory.INSTANCE);
    }

    public FlisterServiceCompanion(byte marker) {
        this();
    }

    static void log(String message) {
        // String.valueOf turns a null message into the text null, so concat does not fail.
        ReportLogger.getLogger().info("[FLISTER-SERVICE] ".concat(String.valueOf(message)));
    }
}
