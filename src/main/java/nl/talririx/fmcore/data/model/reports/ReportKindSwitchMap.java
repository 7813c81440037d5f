/*
 * Two lookup tables, indexed by IncidentType ordinal, that turn incident types into small case
 * numbers for switch statements.
 */
package nl.talririx.fmcore.data.model.reports;

// Switch tables mapping ReportKind constants to case indices.
public final class ReportKindSwitchMap {
    /**
     * Sized to the IncidentType count; the six listed types get 1 to 6 and every other ordinal
     * keeps the default 0.
     */
    public static final int[] $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind = new int[IncidentType.values().length];
    public static final int[] $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$;

    static {
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[IncidentType.WERKZAAMHEDEN.ordinal()] = 1;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[IncidentType.STATIONARY_VEHICLE.ordinal()] = 2;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[IncidentType.ONGEVAL.ordinal()] = 3;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[IncidentType.SLIPPERY_ROAD.ordinal()] = 4;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[IncidentType.OBSTACLE.ordinal()] = 5;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind[IncidentType.OTHER.ordinal()] = 6;
        // The second table maps only WERKZAAMHEDEN to 1 and BUMPY_ROAD to 2; all other entries
        // stay 0.
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$ = new int[IncidentType.values().length];
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$[IncidentType.WERKZAAMHEDEN.ordinal()] = 1;
        $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportKind$[IncidentType.BUMPY_ROAD.ordinal()] = 2;
    }
}
