package evtavo.speedcameras;

import mivono.android.navigationsystem.internal.NativePointerHolder;

import evtavo.ValsarenControl;
import evtavo.ValsarenControl$MapCoord;

public class NearPoiItemAlert extends NativePointerHolder {

    public interface BecameInactiveListener {
        void onBecameInactive();
    }

    public interface DistanceChangedListener {
        void onDistanceChanged(float distance);
    }

    /**
     * All state lives in the native object and is read on each call, so results can change between
     * calls on the same alert.
     */
    protected NearPoiItemAlert(long nativePointer) {
        super(nativePointer);
    }

    /**
     * Returns whether alert is active.
     *
     * @return True iff the alert is currently active.
     */
    public boolean isActive() {
        // Activity can change at any time, so a true result here can be false on the next call.
        return IsActive(getNativePointer());
    }

    /**
     * Returns distance from PoI to position in meters.
     *
     * @return Distance from PoI to position in meters.
     */
    public float getDistanceInMeters() {
        // Recomputed by the native side on each call, so two consecutive reads can differ.
        return GetDistanceInMeters(getNativePointer());
    }

    /**
     * Returns associated POI item's id.
     *
     * @return Id of associated POI item.
     */
    public String getId() {
        return GetId(getNativePointer());
    }

    /**
     * Returns associated POI item's name.
     *
     * @return Name of associated POI item.
     */
    public String getName() {
        return GetName(getNativePointer());
    }

    /**
     * Returns associated POI item's description.
     *
     * @return Description of associated POI item.
     */
    public String getDescription() {
        return GetDescription(getNativePointer());
    }

    /**
     * Returns associated POI item's category id.
     *
     * @return Category id of associated POI item.
     */
    public int getCategoryId() {
        return GetCategoryId(getNativePointer());
    }

    /**
     * Returns associated POI item's position.
     *
     * @return Position of the PoI.
     */
    public ValsarenControl$MapCoord getPosition() {
        return GetPosition(getNativePointer());
    }

    /**
     * Returns information about camera.
     *
     * @return CameraInfo object.
     */
    public CameraInfo getCameraInfo() {
        // The returned CameraInfo holds its own native pointer and has its own destroy, separate
        // from this alert's.
        return GetCameraInfo(getNativePointer());
    }

    /** Adds BecameInactiveListener */
    public void addBecameInactiveListener(BecameInactiveListener listener) {
        // The listener goes straight to native code. No Java list is kept, so registration state
        // exists only in the native object.
        AddBecameInactiveListener(getNativePointer(), listener);
    }

    /** Removes BecameInactiveListener */
    public void removeBecameInactiveListener(BecameInactiveListener listener) {
        // Removal relies entirely on the native side recognising the listener passed here.
        RemoveBecameInactiveListener(getNativePointer(), listener);
    }

    /** Adds DistanceChangedListener */
    public void addDistanceChangedListener(DistanceChangedListener listener) {
        // Same arrangement as BecameInactiveListener: the listener is stored natively, not in a
        // Java field.
        AddDistanceChangedListener(getNativePointer(), listener);
    }

    /** Removes DistanceChangedListener */
    public void removeDistanceChangedListener(DistanceChangedListener listener) {
        RemoveDistanceChangedListener(getNativePointer(), listener);
    }

    private native boolean IsActive(long nativePointer);

    private native float GetDistanceInMeters(long nativePointer);

    private native String GetId(long nativePointer);

    private native String GetName(long nativePointer);

    private native String GetDescription(long nativePointer);

    private native int GetCategoryId(long nativePointer);

    private native ValsarenControl$MapCoord GetPosition(long nativePointer);

    private native CameraInfo GetCameraInfo(long nativePointer);

    private native void AddBecameInactiveListener(long nativePointer, BecameInactiveListener listener);

    private native void RemoveBecameInactiveListener(long nativePointer, BecameInactiveListener listener);

    private native void AddDistanceChangedListener(long nativePointer, DistanceChangedListener listener);

    private native void RemoveDistanceChangedListener(long nativePointer, DistanceChangedListener listener);

    @Override
    public native void destroy(long nativePointer);
}
