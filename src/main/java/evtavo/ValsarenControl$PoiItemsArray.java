package evtavo;

/**
 * Class that represents array of PoiItem objects
 */
public final class ValsarenControl$PoiItemsArray
{
	private long nativePointer = 0;
	private int size = 0;
	
	public ValsarenControl$PoiItemsArray() {}
	/**
	 * Only native code or reflection sets the handle and size, and size must match the native
	 * count.
	 */
	private ValsarenControl$PoiItemsArray(long pointer, int size) 
	{
		this.nativePointer = pointer;
		this.size = size;
	}
	
	private native Object GetPOI(long nativeHandle, int index);
	
	/**
	 * Get item in array by index
	 * @param index
	 * @return
	 */
	public final ValsarenControl$PoiItem get(int index)
	{
		// A default-constructed array has handle 0 and size 0, so every index throws.
		if (this.nativePointer == 0 || index < 0 || index >= this.size)
		{
			throw new ValsarenException("POI item index is out of range!");
		}
		
		return (ValsarenControl$PoiItem) GetPOI(this.nativePointer, index);
	}
	
	/**
	 * Get the size of array
	 * @return
	 */
	public final int getSize()
	{
		return size;
	}
	
	/**
	 * Release all native handles obtained from native part.
	 * After that array and all it subobjects are invalid.
	 */	
	@Override
	public final native void finalize();

}
