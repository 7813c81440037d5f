package nl.talririx.fmcore.state;

import java.util.HashSet;
import java.util.Set;

import nl.talririx.fmcore.data.common.Countries;

/**
 * This is the object which holds the fields for the [SessionSettings] state group.
 */
public final class SessionSettings {
    public static final SessionSettings instance = new SessionSettings();
    private SessionSettings() { }

    /**
     * The mode of the app, starting at the default country ID. The value 37 stands for the
     * default mode.
     */
    private static int mode = Countries.getDefaultCountryId();
    public static final int getMode() { return mode; }
    public static final void setMode(int value) { mode = value; }

    /**
     * A set of IDs held by the session.
     */
    private static Set<Integer> ids = new HashSet<>();
    public static final void setIds(Set<Integer> value) { ids = value; }
    public static final Set<Integer> getIds() { return ids; }

    /**
     * Returns the cached mode. If none is cached yet, it is taken from the mode, with the
     * default mode [37] replaced by the default country ID.
     */
    private static Integer cachedMode;
    /**
     * Derived only on the first call after it is null, so a later setMode does not change the
     * cached value until setCachedMode is called.
     */
    public static final Integer getCachedMode() {
        if (cachedMode == null) {
            cachedMode = mode == 37
                    ? Countries.getDefaultCountryId()
                    : mode;
        }
        return cachedMode;
    }

    /**
     * Sets the cached mode. The default mode [37] is replaced by the default country ID.
     * @param value The cached mode.
     */
    public static final void setCachedMode(Integer value) {
        // The null check comes first because comparing a null Integer with 37 would throw on
        // unboxing; null is stored as is, so the next get derives the value from mode again.
        cachedMode = value != null && value == 37
                ? Countries.getDefaultCountryId()
                : value;
    }
}
