/*
 * Exposes a native navigation info object through the NavigationInfo interface. The current and
 * next road infos are read from native code once, at construction, and cached. Every other getter
 * queries the native object on each call through getNativePointer, which throws
 * NullPointerException once destroy has released the pointer. NativePointerHolder uses the
 * ownsPointer flag to decide whether destroy also frees the native object.
 */
package mivono.android.navigationsystem.internal;

import evtavo.ValsarenControl$DirectionType;
import evtavo.ValsarenControl$NavigationInfo;
import evtavo.ValsarenControl$RoadInfo;

/**
 * Holds native pointer to a navigation info object.
 */
class NavigationInfoImpl extends NativePointerHolder implements ValsarenControl$NavigationInfo
{
	private ValsarenControl$RoadInfo currentRoadInfo;
	private ValsarenControl$RoadInfo nextRoadInfo;
	
	/**
	 * Wraps a native navigation info pointer.
	 * @param nativePointer Native object pointer.
	 */
	protected NavigationInfoImpl(long nativePointer)
	{
		super(nativePointer);
		initialize();
	}
	
	/**
	 * Wraps a native navigation info pointer.
	 * @param nativePointer Native object pointer.
	 * @param ownsPointer Whether the native object is destroyed by this instance.
	 */
	protected NavigationInfoImpl(long nativePointer, boolean ownsPointer)
	{
		super(nativePointer, ownsPointer);
		initialize();
	}
	
	/**
	 * Called by both constructors after super has stored the pointer, so a zero pointer makes
	 * construction throw NullPointerException.
	 */
	private void initialize()
	{
		this.currentRoadInfo = getCurrentRoadInfo(getNativePointer());
		this.nextRoadInfo = getNextRoadInfo(getNativePointer());
	}
	
	@Override
	public ValsarenControl$RoadInfo getCurrentRoadInfo()
	{
		// Served from the cache filled in initialize without touching the native pointer; destroy
		// resets it to null.
		return currentRoadInfo;
	}
	
	@Override
	public ValsarenControl$RoadInfo getNextRoadInfo()
	{
		// Also cached, but destroy does not clear it, so it still returns the value read at
		// construction.
		return nextRoadInfo;
	}
	
	/**
	 * Unlike the road infos, this getter and the ones below read live from the native object, so
	 * each throws NullPointerException after destroy.
	 */
	@Override
	public int getSpeedInKmH()
	{
		return getSpeedInKmH(getNativePointer());
	}

	@Override
	public ValsarenControl$DirectionType getDirectionType()
	{
		// The native side returns a plain int, which DirectionType.FromInt turns into the enum.
		return ValsarenControl$DirectionType.FromInt(getDirectionType(getNativePointer()));
	}

	@Override
	public int getDistanceToDirectionInMeters()
	{
		return getDistanceToDirectionInMeters(getNativePointer());
	}

	@Override
	public int getDistanceToDestinationInMeters()
	{
		return getDistanceToDestinationInMeters(getNativePointer());
	}
	
	@Override
	public int getTimeToDestinationInSeconds()
	{
		return getTimeToDestinationInSeconds(getNativePointer());
	}
	
	@Override
	public int getPassedDistanceInMeters()
	{
		return getPassedDistanceInMeters(getNativePointer());
	}
	
	@Override
	public String getMotorwayExitNumber()
	{
		return getMotorwayExitNumber(getNativePointer());
	}
	
	@Override
	public int getSpeedLimitInKmH()
	{
		return getSpeedLimitInKmH(getNativePointer());
	}
 
	@Override
	public int getRoundAboutAngleInDegrees()
	{
		return getRoundAboutAngleInDegrees(getNativePointer());
	}
	
	@Override
	public int getRoundAboutExitNumber()
	{
		return getRoundAboutExitNumber(getNativePointer());
	}

	@Override
	public String getCountryCode()
	{
		return getCountryCode(getNativePointer());
	}

	@Override
	public boolean isTrafficInfoDownloadFinished()
	{
		return isTrafficInfoDownloadFinished(getNativePointer());
	}
	
	/**
	 * Clears the cached current road info, then lets the base class free the native object if
	 * owned and zero the pointer. A second call is harmless because the base checks for a zero
	 * pointer.
	 */
	@Override
	public void destroy()
	{
		currentRoadInfo = null;
		super.destroy();
	}
	
	/**
	 * Called by NativePointerHolder.destroy only when this instance owns the pointer, and at most
	 * once.
	 */
	@Override
	protected native void destroy(long nativePointer);
	
	/**
	 * Native accessors take the raw pointer as an argument; the public getters supply it through
	 * getNativePointer.
	 */
	private native ValsarenControl$RoadInfo getCurrentRoadInfo(long nativePointer);
	
	private native ValsarenControl$RoadInfo getNextRoadInfo(long nativePointer);
	
	private native int getDirectionType(long nativePointer);
	
	private native int getDistanceToDirectionInMeters(long nativePointer);
	
	private native int getDistanceToDestinationInMeters(long nativePointer);
	
	private native int getTimeToDestinationInSeconds(long nativePointer);
	
	private native int getPassedDistanceInMeters(long nativePointer);
	
	private native String getMotorwayExitNumber(long nativePointer);
	
	private native int getSpeedInKmH(long nativePointer);
	
	private native int getSpeedLimitInKmH(long nativePointer);
	
	private native int getRoundAboutAngleInDegrees(long nativePointer);
	
	private native int getRoundAboutExitNumber(long nativePointer);

	private native String getCountryCode(long nativePointer);

	private native boolean isTrafficInfoDownloadFinished(long nativePointer);
}
