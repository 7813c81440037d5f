package evtavo.speedcameras;

import mivono.android.navigationsystem.internal.NativePointerHolder;

import evtavo.ValsarenControl;
import evtavo.ValsarenControl$SafetyCameraType;

/**
 * Object for retrieving information about camera.
 */
public class CameraInfo extends NativePointerHolder {

    /**
     * Every getter reads the native object afresh. Nothing is cached on the Java side.
     */
    protected CameraInfo(long nativePointer) {
        super(nativePointer);
    }

    /**
     * Returns type of camera.
     *
     * @return Type of camera.
     */
    public ValsarenControl$SafetyCameraType getType() {
        // Decodes with ValsarenControl's SafetyCameraType, not the mapreports enum of the same name.
        return ValsarenControl$SafetyCameraType.FromInt(GetTypeInt(getNativePointer()));
    }

    /**
     * Returns speed limit in kilometers per hour.
     *
     * @return Speed limit in km/h.
     */
    public float getSpeedLimitInKmH() {
        return GetSpeedLimitInKmH(getNativePointer());
    }

    /**
     * Returns whether camera is danger zone.
     *
     * @return True when danger zone, False otherwise.
     */
    public boolean isDangerZone() {
        return IsDangerZone(getNativePointer());
    }

    private native int GetTypeInt(long nativePointer);

    private native float GetSpeedLimitInKmH(long nativePointer);

    private native boolean IsDangerZone(long nativePointer);

    @Override
    public native void destroy(long nativePointer);
}
