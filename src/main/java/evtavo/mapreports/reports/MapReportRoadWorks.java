/*
 * Represents a road-works report categorized by RoadWorksType, passed to native code as its int
 * value. The public constructor creates a new native report for the given type. The protected one
 * wraps a pointer that already exists. getRoadWorksType maps the stored int back through
 * RoadWorksType.fromInt.
 */
package evtavo.mapreports.reports;

import evtavo.mapreports.reporttypes.RoadWorksType;

public class MapReportRoadWorks extends MapReport {

    public MapReportRoadWorks(RoadWorksType roadWorksType) {
        super(createNative(roadWorksType.toInt()));
    }

    protected MapReportRoadWorks(long nativeReport) {
        super(nativeReport);
    }

    public RoadWorksType getRoadWorksType() {
        return RoadWorksType.fromInt(getRoadWorksType(getNativePointer()));
    }

    public void setRoadWorksType(RoadWorksType roadWorksType) {
        setRoadWorksType(getNativePointer(), roadWorksType.toInt());
    }

    @Override
    public void destroy(long nativeReport) {

    }

    private native static long createNative(int roadWorksType);

    private native int getRoadWorksType(long nativeReport);

    private native void setRoadWorksType(long nativeReport, int roadWorksType);
}
