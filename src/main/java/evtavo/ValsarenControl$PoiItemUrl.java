package evtavo;

import mivono.android.navigationsystem.internal.NativePointerHolder;

/**
 * Wraps a native URL entry handle. getUrl is the full address, and getDisplayText is shorter text
 * meant for display.
 */
public final class ValsarenControl$PoiItemUrl extends NativePointerHolder
{	
	protected ValsarenControl$PoiItemUrl(long pointer)
	{
		super(pointer);
	}
	
    /**
     * Gets the description of this url list on the current UI Language.
     * @return	String with description.
     */
    public final native String getDescription();

    /**
     * Gets the full HTTP URL.
     * @return	String with url.
     */
    public final native String getUrl();
    
    /**
     * Gets url text, that may be displayed.
     * @return	String with url article.
     * May contain an article, such as:
     * "facebook.com/example"
     * or "twitter.com/example"
     */    
    public final native String getDisplayText();
    
    /**
     * Returns true this link is a mobile link or false if it is a web link.
     * @return
     */
    public final native boolean isMobile();

	/**
	 * This is the native release hook for this URL entry's handle.
	 */
	@Override
	public final native void destroy(final long pointer);
}
