package evtavo;

/**
 * Map animation events listener
 *
 */
public interface ValsarenControl$MapAnimationFinishedListener 
{
    /**
     * Occurs when map view animation finished
     * @param isAutocompleted
     */
    public void onFinished(boolean isAutocompleted);
}
