package mivono.android.navigationsystem.internal;

import evtavo.ValsarenControl$RoadClass;
import evtavo.ValsarenControl$RoadInfo;
import evtavo.ValsarenControl$RoadUsage;
import evtavo.ValsarenControl$RouteNumberSchemeType;

/**
 * Holds native pointer to a road info object.
 */
public class RoadInfoImpl extends NativePointerHolder implements ValsarenControl$RoadInfo
{
	/**
	 * Wraps a native road info pointer.
	 * @param nativePointer Native object pointer.
	 */
	protected RoadInfoImpl(long nativePointer)
	{
		super(nativePointer);
	}
	
	/**
	 * Wraps a native road info pointer.
	 * @param nativePointer Native object pointer.
	 * @param ownsPointer Whether the native object is destroyed by this instance.
	 */
	protected RoadInfoImpl(long nativePointer, boolean ownsPointer)
	{
		super(nativePointer, ownsPointer);
	}

	/**
	 * Every getter queries the native object on each call. After destroy() they throw
	 * NullPointerException from getNativePointer.
	 */
	@Override
	public String getName()
	{
		return getName(getNativePointer());
	}

	@Override
	public String getNumber()
	{
		return getNumber(getNativePointer());
	}

	@Override
	public ValsarenControl$RouteNumberSchemeType getRouteNumberSchemeType()
	{
		// The enum getters turn a native integer code into the matching type with FromInt.
		return ValsarenControl$RouteNumberSchemeType.FromInt(getRouteNumberSchemeType(getNativePointer()));
	}

	@Override
	public ValsarenControl$RoadClass getRoadClass()
	{
		return ValsarenControl$RoadClass.FromInt(getRoadClass(getNativePointer()));
	}

	@Override
	public ValsarenControl$RoadUsage getUsage()
	{
		return ValsarenControl$RoadUsage.FromInt(getUsage(getNativePointer()));
	}
	
	/**
	 * Native release, called from NativePointerHolder.destroy only when this instance owns the
	 * pointer.
	 */
	@Override
	protected native void destroy(long nativePointer);

	private native String getName(long nativePointer);
	private native String getNumber(long nativePointer);
	private native int getRouteNumberSchemeType(long nativePointer);
	private native int getRoadClass(long nativePointer);
	private native int getUsage(long nativePointer);
}
