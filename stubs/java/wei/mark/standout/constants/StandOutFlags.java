// Stand-in for StandOut's window flags (floating-window host, not rebuilt); the host reads none of them.
package wei.mark.standout.constants;

public final class StandOutFlags {

    /** Touching the window's body moves the window. */
    public static final int FLAG_BODY_MOVE_ENABLE = 1 << 5;
    /** No highlight is drawn around a focused window. */
    public static final int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 11;

    private StandOutFlags() {
    }
}
