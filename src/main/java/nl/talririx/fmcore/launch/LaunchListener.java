package nl.talririx.fmcore.launch;

/**
 * Interface that defines a listener when the application initialization is finished.
 */
public interface LaunchListener {
    /**
     * Called when application initialization has finished.
     */
    void onLaunchFinished();
}
