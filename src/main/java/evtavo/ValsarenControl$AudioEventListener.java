/*
 * Both callbacks report through isGuidance whether the audio that started or finished is guidance.
 */
package evtavo;

/**
 * Audio playback events of the engine
 */
public interface ValsarenControl$AudioEventListener
{
	public void onStartPlaying(boolean isGuidance);

	public void onFinishPlaying(boolean isGuidance);
}
