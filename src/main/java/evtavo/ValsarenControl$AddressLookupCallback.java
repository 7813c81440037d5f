package evtavo;

/**
 * Receives the results of startAddressLookup: one call per address found, then one finish call.
 */
public abstract class ValsarenControl$AddressLookupCallback
{
	/**
	 * Occurs when found new address item
	 * @param item
	 */
	public abstract void onAddressLookupItemAdded(ValsarenControl$Address item);

	/**
	 * Occurs when lookup finished
	 */
	public abstract void onAddressLookupFinished();
}
