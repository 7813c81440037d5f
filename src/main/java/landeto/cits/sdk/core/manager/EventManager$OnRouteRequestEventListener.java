package landeto.cits.sdk.core.manager;

/**
 * Route request notifications. EventManager's setter currently stores no such listener.
 */
public interface EventManager$OnRouteRequestEventListener {
	/**
	 * Once the route request is added then this method will be called
	 */
	void routeAdded();
	/**
	 * Once the route request is deleted then this method will be called
	 */
	void routeDeleted();
}
