/*
 * Gives code that holds the host activity access to that activity's ValsarenControl.
 */
package evtavo;

/**
 * Implemented by the activity that hosts a MapFragment or SupportMapFragment.
 */
public interface MapFragmentContainer
{
	public ValsarenControl getValsarenControl();
}
