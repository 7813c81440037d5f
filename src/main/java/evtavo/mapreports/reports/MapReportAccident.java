/*
 * Represents an accident report whose category is an AccidentType, stored natively as its int. The
 * public constructor creates a fresh native report from that int. The protected one wraps a
 * pointer that already exists. The getter and setter convert through AccidentType's toInt and
 * fromInt.
 */
package evtavo.mapreports.reports;

import evtavo.mapreports.reporttypes.AccidentType;

public class MapReportAccident extends MapReport {

    public MapReportAccident(AccidentType accidentType) {
        super(createNative(accidentType.toInt()));
    }

    protected MapReportAccident(long nativeReport) {
        super(nativeReport);
    }

    public AccidentType getAccidentType() {
        return AccidentType.fromInt(getAccidentType(getNativePointer()));
    }

    public void setAccidentType(AccidentType accidentType) {
        setAccidentType(getNativePointer(), accidentType.toInt());
    }

    @Override
    public native void destroy(long nativeReport);

    private native static long createNative(int accidentType);

    private native int getAccidentType(long nativeReport);

    private native void setAccidentType(long nativeReport, int accidentType);
}
