/*
 * Lookup tables that map enum ordinals to small case numbers, filled once in the static
 * initializer. Any ordinal left unassigned keeps the default value 0, which matches no numbered
 * case.
 */
package nl.talririx.views;

import nl.talririx.managers.speed.SpeedType;
import nl.talririx.models.types.PanelState;

/**
 * Ordinal lookup tables used by switches over enums.
 */
public final class SwitchMaps {
    /**
     * Indexed by PanelState ordinal: SHOWN gives 1, BEFORE_SHOWING gives 2 and SLIDING_DOWN gives
     * 3.
     */
    public static final int[] $SwitchMap$nl$talririx$models$state$PopupState = new int[PanelState.values().length];
    public static final int[] $SwitchMap$nl$talririx$managers$speed$SpeedType;

    static {
        $SwitchMap$nl$talririx$models$state$PopupState[PanelState.SHOWN.ordinal()] = 1;
        $SwitchMap$nl$talririx$models$state$PopupState[PanelState.BEFORE_SHOWING.ordinal()] = 2;
        $SwitchMap$nl$talririx$models$state$PopupState[PanelState.SLIDING_DOWN.ordinal()] = 3;
        // Indexed by SpeedType ordinal: CURRENT_SPEED gives 1 and MAX_SPEED gives 2.
        $SwitchMap$nl$talririx$managers$speed$SpeedType = new int[SpeedType.values().length];
        $SwitchMap$nl$talririx$managers$speed$SpeedType[SpeedType.CURRENT_SPEED.ordinal()] = 1;
        $SwitchMap$nl$talririx$managers$speed$SpeedType[SpeedType.MAX_SPEED.ordinal()] = 2;
    }
}
