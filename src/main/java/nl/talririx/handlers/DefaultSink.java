/*
 * Provides one shared, memberless ConfigExtras instance through a static field.
 */
package nl.talririx.handlers;

import nl.talririx.fmcore.config.api.ConfigExtras;

public final class DefaultSink implements ConfigExtras {
    public static final DefaultSink instance = new DefaultSink();

    private DefaultSink() {
    }
}
