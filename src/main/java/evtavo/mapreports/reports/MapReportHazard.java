/*
 * Represents a hazard report whose HazardType is stored natively as an int. The public constructor
 * creates a new native report of that type, and the protected constructor wraps an existing
 * pointer. Reading the type back goes through HazardType.fromInt.
 */
package evtavo.mapreports.reports;

import evtavo.mapreports.reporttypes.HazardType;

public class MapReportHazard extends MapReport {

    public MapReportHazard(HazardType hazardType) {
        super(createNative(hazardType.toInt()));
    }

    protected MapReportHazard(long nativeReport) {
        super(nativeReport);
    }

    public HazardType getHazardType() {
        return HazardType.fromInt(getHazardType(getNativePointer()));
    }

    public void setHazardType(HazardType hazardType) {
        setHazardType(getNativePointer(), hazardType.toInt());
    }

    @Override
    public native void destroy(long nativeReport);

    private native static long createNative(int hazardType);

    private native int getHazardType(long nativeReport);

    private native void setHazardType(long nativeReport, int hazardType);
}
