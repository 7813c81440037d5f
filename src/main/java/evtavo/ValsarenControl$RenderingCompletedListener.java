package evtavo;

/**
 * Callback interface notified when map drawing completes.
 */
public interface ValsarenControl$RenderingCompletedListener 
{
	/**
	 * Occurs when map drawing is completed
	 */
	public void onRenderingCompleted();
}
