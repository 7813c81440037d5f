package evtavo;

import mivono.android.navigationsystem.internal.NativePointerHolder;

/**
 * Wraps a native special offer handle. The start and end times come back as plain ints from native
 * code.
 */
public final class ValsarenControl$PoiItemSpecialOffer extends NativePointerHolder 
{
    protected ValsarenControl$PoiItemSpecialOffer(final long pointer) 
    {
    	super(pointer);
    }
    
    /**
     * Get special offer start time 
     * @return
     */
    public final native int getStartTime();
    
	/**
	 * Get special offer end time
	 * @return
	 */
	public final native int getEndTime();
	
	/**
	 * Get special offer message
	 * @return
	 */
	public final native String getMessage();
	
	/**
	 * Get special offer title
	 * @return
	 */
	public final native String getTitle();
	
	/**
	 * Get special offer url
	 * @return
	 */
	public final native String getUrl();
	
	/**
	 * This is the native release hook for this offer's handle.
	 */
	@Override
	public final native void destroy(final long pointer);
}
