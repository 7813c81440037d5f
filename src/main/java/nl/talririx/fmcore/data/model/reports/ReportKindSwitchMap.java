package nl.talririx.fmcore.data.model.reports;

// Switch tables mapping ReportKind constants to case indices.
public final class ReportKindSwitchMap {
    /**
     * Indexed by ReportKind ordinal. Constants not listed stay 0, which a switch over these values
     * treats as matching no case.
     */
    public static final int[] $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind = new int[ReportKind.values().length];
    public static final int[] $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$;

    static {
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportKind.WERKZAAMHEDEN.ordinal()] = 1;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportKind.STATIONARY_VEHICLE.ordinal()] = 2;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportKind.ONGEVAL.ordinal()] = 3;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportKind.SLIPPERY_ROAD.ordinal()] = 4;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportKind.OBSTACLE.ordinal()] = 5;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportKind.OTHER.ordinal()] = 6;
        // The second table maps only WERKZAAMHEDEN and BUMPY_ROAD. Both tables take their size
        // from values(), so new constants never overflow them.
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$ = new int[ReportKind.values().length];
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$[ReportKind.WERKZAAMHEDEN.ordinal()] = 1;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$[ReportKind.BUMPY_ROAD.ordinal()] = 2;
    }
}
