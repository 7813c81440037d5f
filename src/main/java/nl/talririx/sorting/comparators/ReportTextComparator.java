/*
 * Orders BaseReport objects by their road field using TextComparator.compareNames, which puts
 * empty roads last and road numbers before other names.
 */
package nl.talririx.sorting.comparators;

import java.util.Comparator;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.sorting.text.TextComparator;

public final class ReportTextComparator implements Comparator {

    private TextComparator textComparator = new TextComparator();

    @Override
    public int compare(Object o1, Object o2) {
        BaseReport report1 = (BaseReport) o1;
        BaseReport report2 = (BaseReport) o2;

        return TextComparator.compareNames(report1.road, report2.road);
    }

}
