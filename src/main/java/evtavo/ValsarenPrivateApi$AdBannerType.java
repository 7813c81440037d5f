/*
 * Pairs each ad banner type with a fixed integer code that ToInt returns.
 */
package evtavo;

public enum ValsarenPrivateApi$AdBannerType
	{
		Small(0),
		Medium(1),
		Large(2),
		Download(3);
		
		private int value;
		
		private ValsarenPrivateApi$AdBannerType(int value)
		{
			this.value = value;
		}
		
		public final int ToInt()
		{
			return value;
		}
	}
