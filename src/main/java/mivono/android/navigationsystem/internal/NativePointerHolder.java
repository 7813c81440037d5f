package mivono.android.navigationsystem.internal;

import mivono.android.navigationsystem.Logger;

/**
 * Holds a pointer to a native object.
 */
public abstract class NativePointerHolder
{
	/**
	 * Native object pointer.
	 */
	private long nativePointer = 0;
	
	/**
	 * Whether current instance needs to destroy native representation at destruction.
	 */
	private boolean ownsPointer;
	
	
	/**
	 * Wraps a native object pointer.
	 * @param nativePointer Native object pointer.
	 * @param ownsPointer Whether the native object is destroyed by this instance.
	 */
	protected NativePointerHolder(long nativePointer, boolean ownsPointer)
	{
		this.nativePointer = nativePointer;
		this.ownsPointer = ownsPointer;
	}
	
	/**
	 * Wraps a native object pointer that is owned by this instance.
	 * @param nativePointer Native object pointer.
	 */
	protected NativePointerHolder(long nativePointer)
	{
		this(nativePointer, true);
	}
	
	/**
	 * Destroys native representation.
	 */
	public void destroy()
	{
		if (nativePointer != 0)
		{
			if (ownsPointer)
			{
				// Ownership is cleared before the native call, so a second destroy() or the one
				// from finalize() never frees the same object twice.
				ownsPointer = false;
				destroy(nativePointer);
			}
			
			// A non-owning holder only forgets the pointer and leaves the native object to its
			// owner.
			nativePointer = 0;
		}
	}
	
	/**
	 * Called at most once per instance, and only with a non-zero pointer this instance owns.
	 */
	protected abstract void destroy(long nativePointer);
	
	/**
	 * Native pointer to object.
	 * @return The native pointer.
	 * @throws NullPointerException If the pointer has been released.
	 */
	protected long getNativePointer()
	{
		if (nativePointer == 0)
		{
			throw new NullPointerException("Native pointer is null");
		}
		
		return nativePointer;
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		if (nativePointer != 0)
		{
			Logger.LogW("WARNING! " + this.getClass().getName() + ".nativePointer is not 0 in finalize(), it's recommended to release resources with destroy()");
		}

		destroy();

		super.finalize();
	}
}
