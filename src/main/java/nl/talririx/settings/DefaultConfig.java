/*
 * Stateless ConfigMarker offered as one shared instance; the private constructor blocks any other.
 */
package nl.talririx.settings;

import nl.talririx.fmcore.config.api.ConfigMarker;

public final class DefaultConfig implements ConfigMarker {
    public static final DefaultConfig instance = new DefaultConfig();

    private DefaultConfig() {
    }
}
