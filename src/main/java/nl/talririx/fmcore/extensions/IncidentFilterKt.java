/*
 * Filters incident lists by user preferences in two passes. First it builds the enabled
 * IncidentType values from four boolean preferences, using the case numbers in
 * IncidentTypeSwitchMap to pick a switch for each type. Then it keeps each incident whose type is
 * in that set, preserving input order.
 */
package nl.talririx.fmcore.extensions;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.util.PreferenceKeys;

public final class IncidentFilterKt {
	/**
	 * Keeps incidents whose type is enabled in preferences. Bumpy road, roadworks and stationary
	 * vehicle each have their own switch, and every other IncidentType value follows the "other"
	 * switch.
	 */
	public static final <T extends List<? extends Incident>> List<Incident> filterIncidents(T incidents, Context context) {
		Boolean typeEnabled;
		Intrinsics.checkParameterIsNotNull(incidents, "$receiver");
		Intrinsics.checkParameterIsNotNull(context, "context");
		// All four preferences are read once per call, not once per incident.
		boolean stationaryEnabled = PreferenceKeys.signalIncidentTypeStationaryVehicle.getBoolean(context);
		boolean roadworksEnabled = PreferenceKeys.signalIncidentTypeRoadWorks.getBoolean(context);
		boolean bumpyRoadEnabled = PreferenceKeys.signalIncidentTypeBumpyRoad.getBoolean(context);
		boolean otherEnabled = PreferenceKeys.signalIncidentTypeOther.getBoolean(context);
		IncidentType[] values = IncidentType.values();
		Collection shownTypeCollection = new ArrayList();
		for (IncidentType value : values) {
			// A type absent from IncidentTypeSwitchMap reads entry 0 there and lands in the
			// default branch.
			switch (IncidentTypeSwitchMap.$SwitchMap$nl$talririx$fmcore$data$model$reports$IncidentType[value.ordinal()]) {
				case 1:
					typeEnabled = Boolean.valueOf(bumpyRoadEnabled);
					break;
				case 2:
					typeEnabled = Boolean.valueOf(roadworksEnabled);
					break;
				case 3:
					typeEnabled = Boolean.valueOf(stationaryEnabled);
					break;
				default:
					typeEnabled = Boolean.valueOf(otherEnabled);
					break;
			}
			Boolean shouldRemain = typeEnabled;
			if (shouldRemain.booleanValue()) {
				shownTypeCollection.add(value);
			}
		}
		List shownTypes = (List) shownTypeCollection;
		Collection filtered = new ArrayList();
		for (Incident it : incidents) {
			// An incident with a null type is never kept, since the list holds only enum values.
			if (shownTypes.contains(it.type)) {
				filtered.add(it);
			}
		}
		// The result is a new list and the input is left unchanged; with all four switches off it
		// is empty.
		return (List) filtered;
	}
}
