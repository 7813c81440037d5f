package evtavo.mapreports.reporttypes;

import mivono.android.navigationsystem.internal.NativeEnum;

/**
 * Integers follow declaration order, from UNDEFINED at 0 to WRONG_TURN at 12. Appending a constant
 * keeps the existing numbers, while inserting one shifts every later number.
 */
public enum MapErrorType implements NativeEnum {
    /** Undefined type */
    UNDEFINED,
    /** Street is blocked */
    BLOCKED_STREET,
    /** Address is incomplete */
    INCOMPLETE_ADDRESS,
    /** Address is missing */
    MISSING_ADDRESS,
    /** Barrier is missing */
    MISSING_BARRIER,
    /** Speed limit is missing */
    MISSING_SPEED_LIMIT,
    /** Street is missing */
    MISSING_STREET,
    /** Station is missing */
    MISSING_STATION,
    /** Stop is missing */
    MISSING_STOP,
    /** Road is one way */
    ONE_WAY_ROAD,
    /** Other error */
    OTHER,
    /** Roundabout is wrong */
    WRONG_ROUNDABOUT,
    /** Turn is wrong */
    WRONG_TURN;

    private static final MapErrorType VALUES[] = MapErrorType.values();

    @Override
    public final int toInt() {
        return ordinal();
    }

    /**
     * fromInt(13) or fromInt(-1) throws IllegalArgumentException, and its message is the rejected
     * number.
     */
    public static MapErrorType fromInt(int value) {
        try {
            return VALUES[value];
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }
}
