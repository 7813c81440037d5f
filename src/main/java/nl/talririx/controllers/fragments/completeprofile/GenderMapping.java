/*
 * Maps each one-based Gender value, minus one, to the case number that highlightGender switches
 * on; all other entries stay 0.
 */
package nl.talririx.controllers.fragments.completeprofile;

import nl.talririx.models.types.Gender;

public final class GenderMapping {
    public static final int[] genderIndexes = new int[Gender.getValues().length];

    static {
        genderIndexes[Gender.MALE - 1] = 1;
        genderIndexes[Gender.FEMALE - 1] = 2;
        genderIndexes[Gender.UNKNOWN - 1] = 3;
    }
}
