package nl.talririx.extensions;

import nl.talririx.fmcore.data.model.reports.ReportKind;

public final class ReportKindSwitchMap {
    /**
     * Indexed by ReportKind ordinal and holds 1-based case numbers. Kinds not listed keep 0, which
     * matches no case. Sizing by values().length keeps every ordinal in bounds.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ReportKind.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ReportKind.ONGEVAL.ordinal()] = 1;
        $EnumSwitchMapping$0[ReportKind.TRAFFIC.ordinal()] = 2;
        $EnumSwitchMapping$0[ReportKind.MAJOR_EVENT.ordinal()] = 3;
        $EnumSwitchMapping$0[ReportKind.WERKZAAMHEDEN.ordinal()] = 4;
        $EnumSwitchMapping$0[ReportKind.SLIPPERY_ROAD.ordinal()] = 5;
        $EnumSwitchMapping$0[ReportKind.BUMPY_ROAD.ordinal()] = 6;
        $EnumSwitchMapping$0[ReportKind.FOG.ordinal()] = 7;
        $EnumSwitchMapping$0[ReportKind.STATIONARY_VEHICLE.ordinal()] = 8;
        $EnumSwitchMapping$0[ReportKind.OBSTACLE.ordinal()] = 9;
        $EnumSwitchMapping$0[ReportKind.OTHER.ordinal()] = 10;
        $EnumSwitchMapping$0[ReportKind.BRIDGE_OPEN.ordinal()] = 11;
        $EnumSwitchMapping$0[ReportKind.SLOWING_DOWN_TRAFFIC.ordinal()] = 12;
        // Second table with the same numbering as the first. Change both together when a kind is
        // added.
        $EnumSwitchMapping$1 = new int[ReportKind.values().length];
        $EnumSwitchMapping$1[ReportKind.ONGEVAL.ordinal()] = 1;
        $EnumSwitchMapping$1[ReportKind.TRAFFIC.ordinal()] = 2;
        $EnumSwitchMapping$1[ReportKind.MAJOR_EVENT.ordinal()] = 3;
        $EnumSwitchMapping$1[ReportKind.WERKZAAMHEDEN.ordinal()] = 4;
        $EnumSwitchMapping$1[ReportKind.SLIPPERY_ROAD.ordinal()] = 5;
        $EnumSwitchMapping$1[ReportKind.BUMPY_ROAD.ordinal()] = 6;
        $EnumSwitchMapping$1[ReportKind.FOG.ordinal()] = 7;
        $EnumSwitchMapping$1[ReportKind.STATIONARY_VEHICLE.ordinal()] = 8;
        $EnumSwitchMapping$1[ReportKind.OBSTACLE.ordinal()] = 9;
        $EnumSwitchMapping$1[ReportKind.OTHER.ordinal()] = 10;
        $EnumSwitchMapping$1[ReportKind.BRIDGE_OPEN.ordinal()] = 11;
        $EnumSwitchMapping$1[ReportKind.SLOWING_DOWN_TRAFFIC.ordinal()] = 12;
    }
}
