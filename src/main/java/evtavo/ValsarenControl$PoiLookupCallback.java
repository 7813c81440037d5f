package evtavo;

/**
 * init() runs while fields are set up, before any subclass constructor body runs. finalize
 * releases the native pointer.
 */
public abstract class ValsarenControl$PoiLookupCallback 
{
	/**
	 * Pointer to native implementation 
	 */
    private final long nativePointer = init();
    
	/**
	 * initialize native pointer 
	 * @return
	 */
	private native long init();
	
	/**
	 * Release native pointer
	 */
	@Override
	public native void finalize();
    
    /**
     * Cancel POI lookup
     */
    public native void cancelLookup();
    
    /**
     * Occurs when found new POI item
     * @param item
     */
    public abstract void onPoiLookupItemAdded(ValsarenControl$PoiItem item);
    
    /**
     * Occurs when POI lookup finished
     */
    public abstract void onPoiLookupFinished();
}
