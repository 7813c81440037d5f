/*
 * Represents a safety-camera report that stores, on top of the shared report fields, a camera
 * category, a speed limit, orientation and direction flags, and a heading. Every value lives in
 * the native report, and each getter reads it fresh through the pointer. The category crosses as
 * the int of a SafetyCameraType.
 */
package evtavo.mapreports.reports;

import evtavo.mapreports.reporttypes.SafetyCameraType;

public class MapReportSafetyCamera extends MapReport {
    /**
     * Adopts an already existing native report instead of creating a new one.
     */
    protected MapReportSafetyCamera(long nativeReport) {
        super(nativeReport);
    }

    /**
     * Creates a new native camera report from the type's int. The remaining fields are left to the
     * native defaults until their setters are called.
     */
    public MapReportSafetyCamera(SafetyCameraType cameraType) {
        super(createNative(cameraType.toInt()));
    }

    public SafetyCameraType getCameraType() {
        // Converts the stored int back through SafetyCameraType.fromInt, which rejects values it
        // does not recognise.
        return SafetyCameraType.fromInt(getCameraType(getNativePointer()));
    }

    public void setCameraType(SafetyCameraType type) {
        setCameraType(getNativePointer(), type.toInt());
    }

    /**
     * The unit is kilometres per hour, as an int, and it is passed through unchanged, with no
     * range check on the Java side.
     */
    public int getSpeedLimitKmH() {
        return getSpeedLimitKmH(getNativePointer());
    }

    public void setSpeedLimitKmH(int speedLimitKmH) {
        setSpeedLimitKmH(getNativePointer(), speedLimitKmH);
    }

    /**
     * The oriented flag and the heading are separate native fields. Setting one does not change
     * the other from Java.
     */
    public boolean isOriented() {
        return isOriented(getNativePointer());
    }

    public void setOriented(boolean oriented) {
        setOriented(getNativePointer(), oriented);
    }

    public boolean isBidirectional() {
        return isBidirectional(getNativePointer());
    }

    public void setBidirectional(boolean bidirectional) {
        setBidirectional(getNativePointer(), bidirectional);
    }

    /**
     * The heading is a float in degrees, passed through unchanged and not normalized on the Java
     * side.
     */
    public float getHeadingDegrees() {
        return getHeadingDegrees(getNativePointer());
    }

    public void setHeadingDegrees(float headingDegrees) {
        setHeadingDegrees(getNativePointer(), headingDegrees);
    }

    @Override
    public native void destroy(long nativeReport);

    private native static long createNative();

    private native static long createNative(int cameraType);

    private native int getCameraType(long nativeReport);

    private native void setCameraType(long nativeReport, int cameraType);

    private native int getSpeedLimitKmH(long nativeReport);

    private native void setSpeedLimitKmH(long nativeReport, int speedLimit);

    private native boolean isOriented(long nativeReport);

    private native void setOriented(long nativeReport, boolean oriented);

    private native boolean isBidirectional(long nativeReport);

    private native void setBidirectional(long nativeReport, boolean bidirectional);

    private native float getHeadingDegrees(long nativeReport);

    private native void setHeadingDegrees(long nativeReport, float headingDegrees);
}
