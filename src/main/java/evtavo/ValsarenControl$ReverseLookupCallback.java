package evtavo;

/**
 * init() runs while fields are set up, before any subclass constructor body runs. finalize
 * releases the native pointer.
 */
public abstract class ValsarenControl$ReverseLookupCallback 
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
     * Cancel reverse lookup
     */
    public native void cancelLookup();
    
    /**
     * Occurs when found new address item
     * @param item
     */
    public abstract void onReverseLookupItemAdded(ValsarenControl$Address item);
    
    /**
     * Occurs when lookup finished
     */
    public abstract void onReverseLookupFinished();
}
