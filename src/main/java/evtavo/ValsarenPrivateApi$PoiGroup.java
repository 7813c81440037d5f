/*
 * Pairs each POI group with a fixed integer code, 0 for None, that ToInt returns.
 */
package evtavo;

public enum ValsarenPrivateApi$PoiGroup
	{
		None(0),
		PetrolStation(1),
		Parking(2),
		Restaurant(3),
		CafeBar(4),
		Meal(5);
		
		private int value;
		
		private ValsarenPrivateApi$PoiGroup(int value)
		{
			this.value = value;
		}
		
		public final int ToInt()
		{
			return value;
		}
	}
