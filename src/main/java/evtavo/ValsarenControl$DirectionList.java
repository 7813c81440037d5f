/*
 * Parallel arrays returned by getDirectionList: types[i] and distancesInMeters[i] belong to the
 * same direction.
 */
package evtavo;

/**
 * The list of directions of the current route, handed to onDirectionListCreated.
 */
public final class ValsarenControl$DirectionList
{
	public final ValsarenControl$DirectionType[] types;
	public final int[] distancesInMeters;

	/**
	 * Stores both array references as given, without copying them or checking that their lengths
	 * match.
	 */
	public ValsarenControl$DirectionList(ValsarenControl$DirectionType[] types, int[] distancesInMeters)
	{
		this.types = types;
		this.distancesInMeters = distancesInMeters;
	}
}
