/*
 * Orders roads by name: empty names first, then names that are not road numbers, then road numbers
 * grouped by first letter and ordered numerically within each letter.
 */
package nl.talririx.fmcore.service.roadinfo.model;

import android.text.TextUtils;

import nl.talririx.fmcore.util.RoadNumberUtils;

public final class WegComparator<T extends BaseWeg> implements java.util.Comparator<T> {

    @Override
    public final int compare(T weg1, T weg2) {
        final boolean weg1IsEmpty = TextUtils.isEmpty(weg1.name);
        final boolean weg2IsEmpty = TextUtils.isEmpty(weg2.name);
        if (weg1IsEmpty && weg2IsEmpty) return 0;
        if (weg1IsEmpty) return -1;
        if (weg2IsEmpty) return 1;
        final boolean weg1IsRoadNumber = RoadNumberUtils.isRoadNumber(weg1.name);
        final boolean weg2IsRoadNumber = RoadNumberUtils.isRoadNumber(weg2.name);
        // Numeric rather than text order: A2 sorts before A10 because 2 < 10, while A10 sorts
        // before N1 because 'A' < 'N'.
        if (weg1IsRoadNumber && weg2IsRoadNumber) {
            Character firstChar1 = weg1.name.charAt(0);
            Character firstChar2 = weg2.name.charAt(0);
            if (firstChar1 == firstChar2) {
                Integer roadNumber1 = RoadNumberUtils.extractRoadNumber(weg1.name);
                Integer roadNumber2 = RoadNumberUtils.extractRoadNumber(weg2.name);
                return roadNumber1.compareTo(roadNumber2);
            } else {
                return firstChar1.compareTo(firstChar2);
            }
        } else if (!weg1IsRoadNumber && !weg2IsRoadNumber) {
            // Names that are not road numbers tie, so a stable sort such as Collections.sort keeps
            // their existing order.
            return 0;
        } else if (!weg1IsRoadNumber) {
            return -1;
        } else {
            return 1;
        }
    }
}
