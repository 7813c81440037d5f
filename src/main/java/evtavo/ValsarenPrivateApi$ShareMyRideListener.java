package evtavo;

/**
	 * Callback for communicating with the navigation to share user location and for receiving possible errors.
	 */
	public abstract class ValsarenPrivateApi$ShareMyRideListener
	{
		/**
		 * Pointer to the native counterpart of this listener.
		 */
		private final long nativePointer;
		
		public ValsarenPrivateApi$ShareMyRideListener()
		{
			// Each listener owns one native counterpart for its whole life. The pointer is final
			// and released by the native finalize.
			nativePointer = init();  //构造函数，初始化
		}
		
		/**
		 * Called in case the sharing feature responds with a success.
		 * @param result Result of the sharing request.
		 */
		public abstract void onResponse(ValsarenPrivateApi$ShareMyRideResponse result);
		
		/**
		 * Called whenever any communication error happens.
		 * @param error Error message.
		 */
		public abstract void onFailure(String error);
		
		/**
		 * Cancels the operation from the listener.
		 */
		public native void cancelOperation();
		
		private native long init();
		
		@Override
		public native void finalize();
	}
