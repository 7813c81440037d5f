package evtavo;

/**
	 * Callback for POI lookup operations.
	 */
	public abstract class ValsarenPrivateApi$PrivatePoiLookupCallback
	{
		private final long nativePointer;
		
		/**
		 * Creates the native counterpart of this callback.
		 */
		public ValsarenPrivateApi$PrivatePoiLookupCallback()
		{
			// Each instance creates its own native counterpart, and the pointer never changes. It
			// is released by the native finalize.
			nativePointer = init();
		}
		
		/**
		 * Called for every POI item found by the search.
		 * @param poiItem Found POI item.
		 */
		public abstract void onPoiLookupItemAdded(ValsarenControl$PoiItem poiItem);
		
		/**
		 * Called once after the search has been finished.
		 */
		public abstract void onPoiLookupFinished();
		
		/**
		 * Cancels the POI lookup for this callback.
		 */
		public native void cancelLookup();
		
		private native long init();

		@Override
		public native void finalize();
	}
