/*
 * Represents a traffic report whose TrafficType is stored natively as an int. The public
 * constructor allocates a native report of that type, while the protected one wraps an existing
 * pointer. getTrafficType converts the stored int back with TrafficType.fromInt, and
 * setTrafficType writes toInt.
 */
package evtavo.mapreports.reports;

import evtavo.mapreports.reporttypes.TrafficType;

public class MapReportTraffic extends MapReport {

    public MapReportTraffic(TrafficType trafficType) {
        super(createNative(trafficType.toInt()));
    }

    protected MapReportTraffic(long nativeReport) {
        super(nativeReport);
    }

    public TrafficType getTrafficType() {
        return TrafficType.fromInt(getTrafficType(getNativePointer()));
    }

    public void setTrafficType(TrafficType trafficType) {
        setTrafficType(getNativePointer(), trafficType.toInt());
    }

    @Override
    public native void destroy(long nativeReport);

    private native static long createNative(int trafficType);

    private native int getTrafficType(long nativeReport);

    private native void setTrafficType(long nativeReport, int trafficType);
}
