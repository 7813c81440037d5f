/*
 * Represents a closure report, which needs no category beyond the fields in MapReport.
 */
package evtavo.mapreports.reports;

public class MapReportClosure extends MapReport {

    public MapReportClosure() {
        super(createNative());
    }

    protected MapReportClosure(long nativeReport) {
        super(nativeReport);
    }

    @Override
    public native void destroy(long nativeReport);

    private native static long createNative();
}
