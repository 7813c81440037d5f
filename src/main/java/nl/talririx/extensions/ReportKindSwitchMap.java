/*
 * Two tables map each IncidentType ordinal to a case number from 1 to 12, letting a switch branch
 * on a dense int instead of the enum. Both tables hold the same mapping and are filled once when
 * the class loads. Any constant not listed keeps 0, which matches no case.
 */
package nl.talririx.extensions;

import nl.talririx.fmcore.data.model.reports.IncidentType;

public final class ReportKindSwitchMap {
    /**
     * Sized from values() so every constant has a slot; indexing by ordinal() keeps the table
     * correct if the constants are reordered.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[IncidentType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[IncidentType.ONGEVAL.ordinal()] = 1;
        $EnumSwitchMapping$0[IncidentType.TRAFFIC.ordinal()] = 2;
        $EnumSwitchMapping$0[IncidentType.MAJOR_EVENT.ordinal()] = 3;
        $EnumSwitchMapping$0[IncidentType.WERKZAAMHEDEN.ordinal()] = 4;
        $EnumSwitchMapping$0[IncidentType.SLIPPERY_ROAD.ordinal()] = 5;
        $EnumSwitchMapping$0[IncidentType.BUMPY_ROAD.ordinal()] = 6;
        $EnumSwitchMapping$0[IncidentType.FOG.ordinal()] = 7;
        $EnumSwitchMapping$0[IncidentType.STATIONARY_VEHICLE.ordinal()] = 8;
        $EnumSwitchMapping$0[IncidentType.OBSTACLE.ordinal()] = 9;
        $EnumSwitchMapping$0[IncidentType.OTHER.ordinal()] = 10;
        $EnumSwitchMapping$0[IncidentType.BRIDGE_OPEN.ordinal()] = 11;
        $EnumSwitchMapping$0[IncidentType.SLOWING_DOWN_TRAFFIC.ordinal()] = 12;
        // Allocated and filled separately, so editing one table's numbers leaves the other
        // unchanged.
        $EnumSwitchMapping$1 = new int[IncidentType.values().length];
        $EnumSwitchMapping$1[IncidentType.ONGEVAL.ordinal()] = 1;
        $EnumSwitchMapping$1[IncidentType.TRAFFIC.ordinal()] = 2;
        $EnumSwitchMapping$1[IncidentType.MAJOR_EVENT.ordinal()] = 3;
        $EnumSwitchMapping$1[IncidentType.WERKZAAMHEDEN.ordinal()] = 4;
        $EnumSwitchMapping$1[IncidentType.SLIPPERY_ROAD.ordinal()] = 5;
        $EnumSwitchMapping$1[IncidentType.BUMPY_ROAD.ordinal()] = 6;
        $EnumSwitchMapping$1[IncidentType.FOG.ordinal()] = 7;
        $EnumSwitchMapping$1[IncidentType.STATIONARY_VEHICLE.ordinal()] = 8;
        $EnumSwitchMapping$1[IncidentType.OBSTACLE.ordinal()] = 9;
        $EnumSwitchMapping$1[IncidentType.OTHER.ordinal()] = 10;
        $EnumSwitchMapping$1[IncidentType.BRIDGE_OPEN.ordinal()] = 11;
        $EnumSwitchMapping$1[IncidentType.SLOWING_DOWN_TRAFFIC.ordinal()] = 12;
    }
}
