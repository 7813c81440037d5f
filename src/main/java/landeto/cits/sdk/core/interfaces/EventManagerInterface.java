package landeto.cits.sdk.core.interfaces;

import landeto.cits.sdk.core.manager.EventManager$OnBaseEventListener;
import landeto.cits.sdk.core.manager.EventManager$OnBaseParkingEventListener;
import landeto.cits.sdk.core.manager.EventManager$OnRouteRequestEventListener;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import landeto.cits.sdk.core.utils.Constants;

import java.util.ArrayList;

/**
 * Public face of the event side of the SDK: lifecycle, the current event list and listener
 * registration.
 */
public interface EventManagerInterface {
    /**
     * Call this function when you want to initialize CitsEventManager
     *
     * @param sdkMode mode of the SDK
     */
    public void init(Constants.SdkMode sdkMode);

    /**
     * Call this function when you want to destroy CitsEventManager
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
     * @param onBaseEventListener listener object
     */
    public void setOnBaseEventListener(EventManager$OnBaseEventListener onBaseEventListener);

    /**
     * Call it to send listener object
     *
     * @param onBaseParkingEventListener listener object
     */
    public void setOnBaseParkingEventListener(EventManager$OnBaseParkingEventListener onBaseParkingEventListener);

    /**
     * Registers a listener that is told when a route request is added or deleted.
     */
    void setOnRouteRequestListener(EventManager$OnRouteRequestEventListener onRouteRequestEventListener);
}
