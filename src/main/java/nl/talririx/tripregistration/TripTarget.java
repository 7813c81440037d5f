/*
 * Lists the purposes a trip can have. Each constant pairs a string resource for its label with an
 * integer code, and fromValue maps codes back to constants.
 */
package nl.talririx.tripregistration;

import be.landeto.touringmobilis.R;

/**
 * Цель поездки.
 */
public enum TripTarget {
    UNDEFINED(R.string.triptarget_undifined, 0),
    PRIVATE(R.string.triptarget_private, 1),
    BUSINESS(R.string.triptarget_business, 2);

    public final int labelResId;
    /**
     * The integer code matched by fromValue; the three constants use the distinct codes 0, 1 and
     * 2.
     */
    public final int value;

    TripTarget(int labelResId, int value) {
        this.labelResId = labelResId;
        this.value = value;
    }

    public static final TripTargetCompanion Companion = new TripTargetCompanion((byte) 0);

    /**
     * Delegates to the companion lookup, so an unknown code yields UNDEFINED rather than null.
     */
    public static final TripTarget fromValue(int value) {
        return TripTargetCompanion.fromValue(value);
    }
}
