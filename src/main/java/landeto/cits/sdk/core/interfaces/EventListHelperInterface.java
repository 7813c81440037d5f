package landeto.cits.sdk.core.interfaces;

import landeto.cits.sdk.core.manager.EventManager$OnBaseEventListener;
import landeto.cits.sdk.core.manager.EventManager$OnBaseParkingEventListener;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import landeto.cits.sdk.core.utils.Constants;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Contract for the helper that EventManager delegates to. It owns the event list that
 * analyzeMessage fills from server JSON.
 */
public interface EventListHelperInterface {

    /**
     * Process an incoming JSON message
     */
    public void analyzeMessage(JSONObject message) throws Throwable;

    /**
     * Call this function when you want to initialize EventListHelper
     *
     * @param sdkMode mode of the SDK
     */
    public void init(Constants.SdkMode sdkMode);

    /**
     * Call this function when you want to destroy EventListHelper
     */
    public void destroy();

    /**
     * Getter for events list
     *
     * @return actual events list
     */
    public ArrayList<? extends BaseEvent> getActualEvents();

    /**
     * Call it to send listener object
     *
     * @param mOnBaseEventListener listener object
     */
    public void setOnBaseEventListener(EventManager$OnBaseEventListener mOnBaseEventListener);

    /**
     * Getter counterpart of setOnBaseEventListener. It returns whatever listener was last handed
     * in.
     */
    public EventManager$OnBaseEventListener getOnBaseEventListener();

    /**
     * Call it to send listener object
     *
     * @param onBaseParkingEventListener listener object
     */
    public void setOnBaseParkingEventListener(EventManager$OnBaseParkingEventListener onBaseParkingEventListener);

}
