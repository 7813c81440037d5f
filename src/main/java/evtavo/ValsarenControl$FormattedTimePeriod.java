/*
 * Immutable wrapper returned by formatTimePeriodForPronouncing, holding the formatted text.
 */
package evtavo;

/**
 * A time period written out for speech, e.g. "1 hour 5 minutes".
 */
public final class ValsarenControl$FormattedTimePeriod
{
	public final String text;

	public ValsarenControl$FormattedTimePeriod(String text)
	{
		this.text = text;
	}
}
