/*
 * Represents a map-error report categorized by MapErrorType, which crosses to native code as its
 * int. The public constructor allocates a native report, and the protected one adopts an existing
 * pointer. Unlike its siblings, createNative here is protected rather than private.
 */
package evtavo.mapreports.reports;

import evtavo.mapreports.reporttypes.MapErrorType;

public class MapReportMapError extends MapReport {

    public MapReportMapError(MapErrorType mapErrorType) {
        super(createNative(mapErrorType.toInt()));
    }

    protected MapReportMapError(long nativeReport) {
        super(nativeReport);
    }

    public MapErrorType getMapErrorType() {
        return MapErrorType.fromInt(getMapErrorType(getNativePointer()));
    }

    public void setMapErrorType(MapErrorType mapErrorType) {
        setMapErrorType(getNativePointer(), mapErrorType.toInt());
    }

    @Override
    public native void destroy(long nativeReport);

    protected native static long createNative(int mapErrorType);

    private native int getMapErrorType(long nativeReport);

    private native void setMapErrorType(long nativeReport, int mapErrorType);
}
