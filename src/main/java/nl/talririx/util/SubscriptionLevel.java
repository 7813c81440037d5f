/*
 * Plain int constants for expiry reminders. The values rise from not checked (-1) through none (0)
 * to the longest time since expiry (6).
 */
package nl.talririx.util;

/**
 * Expiry-reminder levels that FmProLaunchTask hands to ProStatus.setMode: how long ago the Pro
 * subscription ran out, in the week-long windows that get a reminder.
 */
public final class SubscriptionLevel {
    /** Not checked yet since the app started. */
    public static final int DEFAULT = -1;
    /** No reminder: no account, not expired, or outside every reminder window. */
    public static final int NONE = 0;
    /**
     * EXPIRED_ONE_WEEK through EXPIRED_ONE_YEAR go up by one per step, each a later window after
     * the expiry.
     */
    public static final int EXPIRED_ONE_WEEK = 1;
    public static final int EXPIRED_TWO_WEEKS = 2;
    public static final int EXPIRED_THREE_MONTHS = 3;
    public static final int EXPIRED_SIX_MONTHS = 4;
    public static final int EXPIRED_NINE_MONTHS = 5;
    public static final int EXPIRED_ONE_YEAR = 6;

    private SubscriptionLevel() {
    }
}
