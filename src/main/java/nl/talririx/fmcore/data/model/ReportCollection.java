/*
 * An ArrayList of reports carrying two public, writable ints that stay -1 until set.
 * getBarometerTotal returns totalLength.
 */
package nl.talririx.fmcore.data.model;

import java.util.ArrayList;

/**
 * A list of reports with the barometer reading that came with it; -1 marks a missing value.
 */
public class ReportCollection<T> extends ArrayList<T> {
    public int barometer = -1;
    public int totalLength = -1;

    public final int getBarometerValue() {
        return barometer;
    }

    public final int getBarometerTotal() {
        return totalLength;
    }
}
