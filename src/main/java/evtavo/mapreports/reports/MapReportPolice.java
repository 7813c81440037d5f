/*
 * Represents a police report whose PoliceType is kept natively as an int. The public constructor
 * creates a new native report of that type, and the protected one wraps an existing native
 * pointer. The accessors convert through PoliceType's toInt and fromInt.
 */
package evtavo.mapreports.reports;

import evtavo.mapreports.reporttypes.PoliceType;

public class MapReportPolice extends MapReport {

    public MapReportPolice(PoliceType policeType) {
        super(createNative(policeType.toInt()));
    }

    protected MapReportPolice(long nativeReport) {
        super(nativeReport);
    }

    public PoliceType getPoliceType() {
        return PoliceType.fromInt(getPoliceType(getNativePointer()));
    }

    public void setPoliceType(PoliceType policeType) {
        setPoliceType(getNativePointer(), policeType.toInt());
    }

    @Override
    public native void destroy(long nativeReport);

    private native static long createNative(int policeType);

    private native int getPoliceType(long nativeReport);

    private native void setPoliceType(long nativeReport, int policeType);
}
