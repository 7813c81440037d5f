package evtavo;

/**
	 * Holds information about successful share response.
	 */
	public class ValsarenPrivateApi$ShareMyRideResponse
	{
		/**
		 * Holds the tracking token of the share.
		 */
		public String trackingToken;
		
		/**
		 * Holds the show-track value of the share.
		 */
		public int showTrack;
		
		/**
		 * Holds the remaining value of the share.
		 */
		public int remaining;
		
		/**
		 * Holds the estimated arrival time.
		 */
		public int eta;
		
		/**
		 * Holds the points of the share.
		 */
		public ValsarenControl$MapCoord[] points;

		/**
		 * The array is stored by reference and the fields are public, so later changes by either
		 * side show through.
		 */
		public ValsarenPrivateApi$ShareMyRideResponse(String trackingToken, int showTrack, int remaining, int eta, ValsarenControl$MapCoord[] points)
		{
			this.trackingToken = trackingToken;
			this.showTrack = showTrack;
			this.remaining = remaining;
			this.eta = eta;
			this.points = points;
		}
	}
