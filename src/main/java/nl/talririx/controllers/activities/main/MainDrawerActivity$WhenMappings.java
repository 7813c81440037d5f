/*
 * Builds lookup tables from enum ordinals to small case numbers, so a switch over
 * NotificationType, RouteHint or OperationResult can branch on plain ints. Each array is sized to
 * its enum's values() count and starts at all zeros, so any constant not set here maps to 0. The
 * tables are filled once, when the class is loaded.
 */
package nl.talririx.controllers.activities.main;

import nl.talririx.fmcore.models.bus.NotificationType;
import nl.talririx.models.types.RouteHint;
import nl.talririx.models.types.OperationResult;

public final class MainDrawerActivity$WhenMappings {
    /**
     * The first two tables hold the same NotificationType mapping: ALERTED gives 1 and REMOVED
     * gives 2.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[NotificationType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[NotificationType.ALERTED.ordinal()] = 1;
        $EnumSwitchMapping$0[NotificationType.REMOVED.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[NotificationType.values().length];
        $EnumSwitchMapping$1[NotificationType.ALERTED.ordinal()] = 1;
        $EnumSwitchMapping$1[NotificationType.REMOVED.ordinal()] = 2;
        // COLD_WEATHER, ROUTE_SUGGESTION and NONE map to 1, 2 and 3; any other RouteHint maps to
        // 0.
        $EnumSwitchMapping$2 = new int[RouteHint.values().length];
        $EnumSwitchMapping$2[RouteHint.COLD_WEATHER.ordinal()] = 1;
        $EnumSwitchMapping$2[RouteHint.ROUTE_SUGGESTION.ordinal()] = 2;
        $EnumSwitchMapping$2[RouteHint.NONE.ordinal()] = 3;
        // SUCCESS maps to 1 and ERROR to 2; any other OperationResult stays 0.
        $EnumSwitchMapping$3 = new int[OperationResult.values().length];
        $EnumSwitchMapping$3[OperationResult.SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$3[OperationResult.ERROR.ordinal()] = 2;
    }
}
