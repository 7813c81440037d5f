/*
 * Keeps one static flag behind a getter and a setter. Nothing in this class changes the flag by
 * itself.
 */
package nl.talririx.fmcore.state;

/**
 * App-wide state that screens read when they are built: whether night mode is on, as last applied
 * by the night mode controller.
 */
public final class AppState {
    /**
     * volatile, so a value set on one thread is seen by reads on any other. It is false until
     * first set.
     */
    private static volatile boolean nightmodeActive;

    private AppState() {
    }

    public static boolean isNightmodeActive() {
        return nightmodeActive;
    }

    public static void setNightmodeActive(boolean active) {
        nightmodeActive = active;
    }
}
