package nl.talririx.fmcore.data.model.reports;

// Switch tables mapping ReportKind constants to case indices.
public final class ReportKindSwitchMap {
    /**
     * Indexed by ReportKind ordinal. Constants not listed stay 0, which a switch over these values
     * treats as matching no case.
     */
    public static final int[] $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind = new int[ReportType2.values().length];
    public static final int[] $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$;

    static {
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportType2.WERKZAAMHEDEN.ordinal()] = 1;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportType2.STATIONARY_VEHICLE.ordinal()] = 2;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportType2.ONGEVAL.ordinal()] = 3;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportType2.SLIPPERY_ROAD.ordinal()] = 4;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportType2.OBSTACLE.ordinal()] = 5;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[ReportType2.OTHER.ordinal()] = 6;
        // The second table maps only WERKZAAMHEDEN and BUMPY_ROAD. Both tables take their size
        // from values(), so new constants never overflow them.
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$ = new int[ReportType2.values().length];
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$[ReportType2.WERKZAAMHEDEN.ordinal()] = 1;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$[ReportType2.BUMPY_ROAD.ordinal()] = 2;
    }
}
