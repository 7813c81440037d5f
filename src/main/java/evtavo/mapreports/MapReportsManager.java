/*
 * Wraps a native map-report manager that keeps submitted reports in two separate collections, map
 * events and map errors, and submits them. The constructor creates the native object and registers
 * it. Each public method then forwards to a native method along with the held pointer. The private
 * onReport methods are not called by any Java method in this class. They fan each notification out
 * to every registered Callback, in the order the callbacks were added.
 */
package evtavo.mapreports;

import mivono.android.navigationsystem.internal.NativePointerHolder;

import java.util.ArrayList;
import java.util.List;

import evtavo.mapreports.reports.MapReport;

public class MapReportsManager extends NativePointerHolder {

    /**
     * Duplicates are kept, so a callback added twice is notified twice. remove drops only the
     * first match. The dispatch loops iterate this list directly, so adding or removing a callback
     * from inside a notification makes ArrayList's iterator throw ConcurrentModificationException.
     */
    private List<Callback> mCallbacks = new ArrayList<>();

    public
    MapReportsManager() {
        // The native object must exist before the superclass can store its pointer, so it is
        // created as the super argument.
        super(createNative());
        // initNative can only run after super returns, because it needs the stored pointer.
        initNative(getNativePointer());
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Hands the report's Java object to native code, which reads it there. Whatever it is queued
     * under is later reachable through the event or error getters.
     */
    public void submitReport(MapReport report) {
        submitReport(getNativePointer(), report);
    }

    /**
     * Removal is by string id, the same kind of id that getId on MapReport returns and that the
     * callbacks receive.
     */
    public void removeMapEvent(String mapEventId) {
        removeMapEvent(getNativePointer(), mapEventId);
    }

    public void removeMapError(String mapErrorId) {
        removeMapError(getNativePointer(), mapErrorId);
    }

    public boolean hasPendingMapEvents() {
        return hasPendingMapEvents(getNativePointer());
    }

    public boolean hasPendingMapErrors() {
        return hasPendingMapErrors(getNativePointer());
    }

    /**
     * Pair this with hasPendingMapEvents to avoid a submission with nothing queued, and with
     * isEventsSubmissionInProgress to see whether a submission is still running.
     */
    public void submitPendingMapEvents() {
        submitPendingMapEvents(getNativePointer());
    }

    public void submitPendingMapErrors() {
        submitPendingMapErrors(getNativePointer());
    }

    public boolean isEventsSubmissionInProgress() {
        return isEventsSubmissionInProgress(getNativePointer());
    }

    public boolean isErrorsSubmissionInProgress() {
        return isErrorsSubmissionInProgress(getNativePointer());
    }

    /**
     * Checks one event by id, whereas isEventsSubmissionInProgress reports on the whole event
     * collection.
     */
    public boolean isEventSubmissionInProgress(String mapEventId) {
        return isEventSubmissionInProgress(getNativePointer(), mapEventId);
    }

    public boolean isErrorSubmissionInProgress(String mapErrorId) {
        return isErrorSubmissionInProgress(getNativePointer(), mapErrorId);
    }

    public int getMapEventsCount() {
        return getMapEventsCount(getNativePointer());
    }

    public int getMapErrorsCount() {
        return getMapErrorsCount(getNativePointer());
    }

    /**
     * Use together with getMapEventsCount to walk the event collection by index. The returned
     * MapReport is built on the native side.
     */
    public MapReport getMapEvent(int index) {
        return getMapEvent(getNativePointer(), index);
    }

    /**
     * Indexes the error collection, counted by getMapErrorsCount, which is separate from the event
     * indices.
     */
    public MapReport getMapError(int index) {
        return getMapError(getNativePointer(), index);
    }

    private void onReportAdded(String reportId) {
        for (Callback callback : mCallbacks) {
            callback.onReportAdded(reportId);
        }
    }

    /**
     * errorMessage travels alongside the id, so listeners learn about a failed update from this
     * call.
     */
    private void onReportUpdated(String reportId, String errorMessage) {
        for (Callback callback : mCallbacks) {
            callback.onReportUpdated(reportId, errorMessage);
        }
    }

    private void onReportRemoved(String reportId) {
        for (Callback callback : mCallbacks) {
            callback.onReportRemoved(reportId);
        }
    }

    private void onReportSubmissionStarted(String reportId) {
        for (Callback callback : mCallbacks) {
            callback.onReportSubmissionStarted(reportId);
        }
    }

    /**
     * Both a local and a server error string are passed on unchanged, together with the deletion
     * flag and an id.
     */
    private void onReportSubmissionFinished(String localError, String serverError, boolean isDeleted, String mapErrorID) {
        for (Callback callback : mCallbacks) {
            callback.onReportSubmissionFinished(localError, serverError, isDeleted, mapErrorID);
        }
    }

    private native static long createNative();

    private native void initNative(long nativeManager);

    private native void submitReport(long nativeManager, MapReport report);

    private native void removeMapEvent(long nativeManager, String mapEventId);

    private native void removeMapError(long nativeManager, String mapErrorId);

    private native boolean hasPendingMapEvents(long nativeManager);

    private native boolean hasPendingMapErrors(long nativeManager);

    private native void submitPendingMapEvents(long nativeManager);

    private native void submitPendingMapErrors(long nativeManager);

    private native boolean isEventsSubmissionInProgress(long nativeManager);

    private native boolean isErrorsSubmissionInProgress(long nativeManager);

    private native boolean isEventSubmissionInProgress(long nativeManager, String mapEventId);

    private native boolean isErrorSubmissionInProgress(long nativeManager, String mapErrorId);

    private native int getMapEventsCount(long nativeManager);

    private native int getMapErrorsCount(long nativeManager);

    private native MapReport getMapEvent(long nativeManager, int index);

    private native MapReport getMapError(long nativeManager, int index);

    /**
     * The pointer-release hook from the holder is implemented natively for the manager.
     */
    @Override
    public native void destroy(long nativeKeyValueStorage);

    /**
     * Every notification is delivered through these five methods. Implementors must provide all of
     * them, because the interface has no default methods.
     */
    public interface Callback {
        void onReportAdded(String reportId);
        void onReportUpdated(String reportId, String errorMessage);
        void onReportRemoved(String reportId);
        void onReportSubmissionStarted(String reportId);
        void onReportSubmissionFinished(String localError, String serverError, boolean isDelete, String mapReportId);
    }
}
