/*
 * Classifies driving state into four constants. The checks group them so that IDLE_WHILE_DRIVING
 * counts as in motion but not as idle.
 */
package nl.talririx.fmcore.models.navigation;

public enum DrivingState {
    UNKNOWN,
    IDLE,
    IDLE_WHILE_DRIVING,
    DRIVING;

    public static final DrivingStateCompanion companion = new DrivingStateCompanion((byte) 0);

    public final boolean isIdle() {
        return this == IDLE;
    }

    public final boolean isDriving() {
        return this == DRIVING;
    }

    public final boolean isInMotion() {
        return this == DRIVING || this == IDLE_WHILE_DRIVING;
    }

    /**
     * Returns IDLE, not UNKNOWN, as the starting state.
     */
    public static final DrivingState defaultState() {
        return IDLE;
    }
}
