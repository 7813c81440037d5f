package landeto.cits.sdk.core.manager;

import landeto.cits.sdk.core.model.response.parking.BaseParkingEvent;

/**
 * Implemented by the app to receive parking data and the clear-all notice.
 */
public interface EventManager$OnBaseParkingEventListener {
	/**
	 * Once the data is added then this method will be called with the custom data
	 *
	 * @param baseParkingEvent data
	 */
	void added(BaseParkingEvent baseParkingEvent);

	/**
	 * Once the data is deleted then this method will be called
	 */
	void deleteAll();
}
