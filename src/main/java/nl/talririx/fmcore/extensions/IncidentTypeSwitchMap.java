package nl.talririx.fmcore.extensions;

import nl.talririx.fmcore.data.model.reports.ReportType2;

// Maps report types to the case numbers used when filtering incidents.
public final class IncidentTypeSwitchMap {
	/**
	 * Indexed by ordinal and sized from values(). Types not set here stay 0 and fall to the
	 * filter's default branch.
	 */
	public static final int[] $SwitchMap$nl$talririx$fmcore$data$model$reports$ReportType2 = new int[ReportType2.values().length];

	static {
		$SwitchMap$nl$talririx$fmcore$data$model$reports$ReportType2[ReportType2.BUMPY_ROAD.ordinal()] = 1;
		$SwitchMap$nl$talririx$fmcore$data$model$reports$ReportType2[ReportType2.WERKZAAMHEDEN.ordinal()] = 2;
		$SwitchMap$nl$talririx$fmcore$data$model$reports$ReportType2[ReportType2.STATIONARY_VEHICLE.ordinal()] = 3;
	}
}
