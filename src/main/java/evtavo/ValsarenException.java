/*
 * Unchecked exception with only a message, so callers need no throws clause.
 */
package evtavo;

/**
 * Thrown on wrong use of the control, e.g. a missing API key or callback.
 */
public class ValsarenException extends RuntimeException
{
	public ValsarenException(String message)
	{
		super(message);
	}
}
