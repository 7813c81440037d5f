package evtavo;

import mivono.android.navigationsystem.internal.NativePointerHolder;

/**
 * Additional poi comment
 *
 */
public final class ValsarenControl$PoiItemComment extends NativePointerHolder
{    
	/**
	 * This constructor is protected, so outside the package only native code or reflection creates
	 * comments. The handle is stored by NativePointerHolder.
	 */
	protected ValsarenControl$PoiItemComment(long pointer)
	{
		super(pointer);
	}

    /**
     * Gets the comment text, message
     * @return
     */
    public final native String getText();
    
    /**
     * Gets the user name of this poi comment.
     * @return
     */
	public final native String getUserName();
	
    /**
     * Gets an avatar name, it is a name of image
     * that is already availbale in valsaren, that should
     * be loaded from local resources.
     * @return
     */
	public final native String getAvatarName();
	
	/**
	 * This is the native release hook for this comment's handle.
	 */
	@Override
	public final native void destroy(long pointer);
}
