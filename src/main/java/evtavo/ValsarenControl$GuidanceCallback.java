/*
 * Installed with setTextGuidanceCallback; prononceText receives each text while the guidance
 * output is text.
 */
package evtavo;

/**
 * Receives guidance text to be spoken when the guidance output is text.
 */
public interface ValsarenControl$GuidanceCallback
{
	public void prononceText(String text);
}
