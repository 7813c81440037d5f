/*
 * Lookup table from ActionResult ordinal to a case number: success 1, first-try failure 2, failure
 * 3; any other constant stays 0.
 */
package nl.talririx.views.parking;

import nl.talririx.models.types.ActionResult;

public final class ParkingSessionStatusSwitchMap {
    public static final int[] $SwitchMap$nl$talririx$models$types$ActionResult = new int[ActionResult.values().length];

    static {
        $SwitchMap$nl$talririx$models$types$ActionResult[ActionResult.ACTION_SUCCESS.ordinal()] = 1;
        $SwitchMap$nl$talririx$models$types$ActionResult[ActionResult.ACTION_FAILED_FIRST_TRY.ordinal()] = 2;
        $SwitchMap$nl$talririx$models$types$ActionResult[ActionResult.ACTION_FAILED.ordinal()] = 3;
    }
}
