package evtavo.speedcameras;

/**
 * Notifies about new PoI item alerts.
 */
public class NearPoiItemAlerter {

    public interface NewAlertsListener {
        void onNewAlertsAvailable(NearPoiItemAlert[] newAlerts);
    }

    /**
     * Set only in the constructor. This class does not extend NativePointerHolder and has no
     * destroy, so it never frees the native object.
     */
    private long nativePointer;

    protected NearPoiItemAlerter(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    /**
     * @return Array of all currently active PoI item alerts.
     */
    public NearPoiItemAlert[] getActiveAlerts() {
        // Each call queries the native side again, and each returned alert has its own destroy.
        return GetActiveAlerts(getNativePointer());
    }

    /**
     * Adds new alerts listener.
     *
     * @param listener Listener to add.
     */
    public void addNewAlertsListener(NewAlertsListener listener) {
        // The listener is handed straight to native code, and no Java-side copy is kept.
        AddNewAlertsListener(getNativePointer(), listener);
    }

    /**
     * Removes new alerts listener.
     *
     * @param listener Listener to remove.
     */
    public void removeNewAlertsListener(NewAlertsListener listener) {
        RemoveNewAlertsListener(getNativePointer(), listener);
    }

    private native NearPoiItemAlert[] GetActiveAlerts(long nativePointer);

    private native void AddNewAlertsListener(long nativePointer, NewAlertsListener listener);

    private native void RemoveNewAlertsListener(long nativePointer, NewAlertsListener listener);

    private long getNativePointer() {
        return nativePointer;
    }
}
