package nl.talririx.extensions;

import nl.talririx.fmcore.data.model.reports.ReportType2;

public final class ReportKindSwitchMap {
    /**
     * Indexed by ReportKind ordinal and holds 1-based case numbers. Kinds not listed keep 0, which
     * matches no case. Sizing by values().length keeps every ordinal in bounds.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ReportType2.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ReportType2.ONGEVAL.ordinal()] = 1;
        $EnumSwitchMapping$0[ReportType2.TRAFFIC.ordinal()] = 2;
        $EnumSwitchMapping$0[ReportType2.MAJOR_EVENT.ordinal()] = 3;
        $EnumSwitchMapping$0[ReportType2.WERKZAAMHEDEN.ordinal()] = 4;
        $EnumSwitchMapping$0[ReportType2.SLIPPERY_ROAD.ordinal()] = 5;
        $EnumSwitchMapping$0[ReportType2.BUMPY_ROAD.ordinal()] = 6;
        $EnumSwitchMapping$0[ReportType2.FOG.ordinal()] = 7;
        $EnumSwitchMapping$0[ReportType2.STATIONARY_VEHICLE.ordinal()] = 8;
        $EnumSwitchMapping$0[ReportType2.OBSTACLE.ordinal()] = 9;
        $EnumSwitchMapping$0[ReportType2.OTHER.ordinal()] = 10;
        $EnumSwitchMapping$0[ReportType2.BRIDGE_OPEN.ordinal()] = 11;
        $EnumSwitchMapping$0[ReportType2.SLOWING_DOWN_TRAFFIC.ordinal()] = 12;
        // Second table with the same numbering as the first. Change both together when a kind is
        // added.
        $EnumSwitchMapping$1 = new int[ReportType2.values().length];
        $EnumSwitchMapping$1[ReportType2.ONGEVAL.ordinal()] = 1;
        $EnumSwitchMapping$1[ReportType2.TRAFFIC.ordinal()] = 2;
        $EnumSwitchMapping$1[ReportType2.MAJOR_EVENT.ordinal()] = 3;
        $EnumSwitchMapping$1[ReportType2.WERKZAAMHEDEN.ordinal()] = 4;
        $EnumSwitchMapping$1[ReportType2.SLIPPERY_ROAD.ordinal()] = 5;
        $EnumSwitchMapping$1[ReportType2.BUMPY_ROAD.ordinal()] = 6;
        $EnumSwitchMapping$1[ReportType2.FOG.ordinal()] = 7;
        $EnumSwitchMapping$1[ReportType2.STATIONARY_VEHICLE.ordinal()] = 8;
        $EnumSwitchMapping$1[ReportType2.OBSTACLE.ordinal()] = 9;
        $EnumSwitchMapping$1[ReportType2.OTHER.ordinal()] = 10;
        $EnumSwitchMapping$1[ReportType2.BRIDGE_OPEN.ordinal()] = 11;
        $EnumSwitchMapping$1[ReportType2.SLOWING_DOWN_TRAFFIC.ordinal()] = 12;
    }
}
