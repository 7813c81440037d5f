/*
 * Gives IncidentFilterKt a lookup indexed by enum ordinal, so its switch can single out three
 * incident types by case number.
 */
package nl.talririx.fmcore.extensions;

import nl.talririx.fmcore.data.model.reports.IncidentType;

// Maps report types to the case numbers used when filtering incidents.
public final class IncidentTypeSwitchMap {
	/**
	 * Sized to the enum; every slot not set below stays 0, which IncidentFilterKt handles as its
	 * default case.
	 */
	public static final int[] $SwitchMap$nl$talririx$fmcore$data$model$reports$IncidentType = new int[IncidentType.values().length];

	static {
		$SwitchMap$nl$talririx$fmcore$data$model$reports$IncidentType[IncidentType.BUMPY_ROAD.ordinal()] = 1;
		$SwitchMap$nl$talririx$fmcore$data$model$reports$IncidentType[IncidentType.WERKZAAMHEDEN.ordinal()] = 2;
		$SwitchMap$nl$talririx$fmcore$data$model$reports$IncidentType[IncidentType.STATIONARY_VEHICLE.ordinal()] = 3;
	}
}
