/*
 * Callbacks for the control's startup. The last two report the outcome, and a failure carries a
 * ValsarenControl.ControlInitializationError reason.
 */
package evtavo;

/**
 * Life cycle events of the control: resource preparation, settings and the end of initialization.
 */
public interface ValsarenControl$ControlEventListener
{
	public void onResourcesPreparationStarted();

	public void onResourcesPreparationFinished();

	public void onSettingsUpdated();

	public void onControlInitialized();

	public void onControlInitializationFailed(ValsarenControl.ControlInitializationError error);
}
