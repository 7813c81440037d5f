/*
 * Keeps the SDK's live list of events and routes each incoming JSON message by its type:
 * timestamps, deletions, errors and sync requests first, then parking events, general events and
 * finally unknown ones. General events are added, replaced in place by eventID or removed, and
 * each change is reported to the optional base listener; parking events go only to the parking
 * listener and are not stored. init should set the mode before messages arrive, and destroy nulls
 * the list, so methods that touch it must not be called afterwards.
 */
package landeto.cits.sdk.core.utils;

import android.util.Log;

import landeto.cits.sdk.core.base.BaseCITSActivity$ShutdownAfterSimpleRequestEvent;
import landeto.cits.sdk.core.interfaces.EventListHelperInterface;
import landeto.cits.sdk.core.manager.EventManager$OnBaseEventListener;
import landeto.cits.sdk.core.manager.EventManager$OnBaseParkingEventListener;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import landeto.cits.sdk.core.model.response.generalObjects.ShortEvent;
import landeto.cits.sdk.core.model.response.generalObjects.UnknownEvent;
import landeto.cits.sdk.core.model.response.parking.BaseParkingEvent;
import landeto.cits.sdk.core.model.response.special.ErrorType;
import landeto.cits.sdk.core.model.response.special.Timestamp;
import landeto.cits.sdk.core.utils.Constants.SdkMode;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListHelper implements EventListHelperInterface {

    public static final String TAG = "EventListHelper";

    /**
     * Kept in first-arrival order with one entry per eventID, since isAddedFirstTime replaces a
     * matching entry instead of adding another.
     */
    private ArrayList<BaseEvent> events = new ArrayList<>();
    EventManager$OnBaseEventListener onBaseEventListener;
    EventManager$OnBaseParkingEventListener onBaseParkingEventListener;

    /**
     * Null until init runs, in which case the SIMPLE_PARKING_REQUEST check in
     * analyzeBaseParkingEvent is simply false.
     */
    private SdkMode mSdkMode;

    @Override
    public void init(SdkMode sdkMode) {
        mSdkMode = sdkMode;
    }

    @Override
    public void destroy() {
        events.clear();
        events = null;
        onBaseEventListener = null;
        onBaseParkingEventListener = null;
    }

    @Override
    public void analyzeMessage(JSONObject jsonObject) throws Throwable {
        // Timestamp event
        if (ObjectParserHelper.isTimestamp(jsonObject)) {
            analyzeTimestamp(jsonObject);
        }
        // Delete message event
        else if (ObjectParserHelper.isCurrentType(jsonObject, "EventDeletion")) {
            analyzeDeleteEvent(jsonObject);
        }
        // Some error type
        else if (ObjectParserHelper.isCurrentType(jsonObject, ErrorType.TYPE)) {
            analyzeErrorEvent(jsonObject);
        }
        // Sync list request event
        else if (ObjectParserHelper.isCurrentType(jsonObject, "EventSyncListRequest")) {
            analyzeSyncListRequest(jsonObject);
        }
        // Parking event
        else {
            // Any exception here, whether from parsing or from the parking listener's added
            // callback, falls through to the general parse, and a failure there falls through to
            // the unknown path.
            try {
                // If getParkingEvent returns null without throwing, the message is dropped here
                // and neither the general nor the unknown path runs.
                analyzeBaseParkingEvent(ObjectParserHelper.getParkingEvent(jsonObject));
            } catch (Exception e) {
                // Other traffic event
                try {
                    analyzeBaseEvent(ObjectParserHelper.getGeneralEvent(jsonObject));
                } catch (Exception e1) {
                    // Any other we don't know about
                    addUnknownEvent(jsonObject);
                }
            }
        }
    }

    @Override
    public ArrayList<BaseEvent> getActualEvents() {
        // Returns the live list itself, so callers see later updates and share it with this
        // helper.
        return events;
    }

    @Override
    public EventManager$OnBaseEventListener getOnBaseEventListener() {
        return onBaseEventListener;
    }

    @Override
    public void setOnBaseEventListener(EventManager$OnBaseEventListener listener) {
        onBaseEventListener = listener;
    }

    @Override
    public void setOnBaseParkingEventListener(EventManager$OnBaseParkingEventListener listener) {
        onBaseParkingEventListener = listener;
    }

    /**
     * @return True if it is the first time
     */
    private boolean isAddedFirstTime(BaseEvent event) {
        int eventsSize = events.size();
        // The cached size stays valid because the loop returns right after its single remove and
        // add.
        for (int i = 0; i < eventsSize; i++) {
            if (events.get(i).eventID.equals(event.eventID)) {
                // Exists event ID yet so updates list and returns false
                events.remove(i);
                // The updated entry goes back to index i, so the order is kept. In [A,B,C],
                // updating A gives [A',B,C], and updating C keeps it last.
                events.add(i, event);
                return false;
            }
        }
        // Not exists yet so first time and adds
        events.add(event);
        return true;
    }

    private void deleteEvent(String eventID) {
        int eventsSize = events.size();
        for (int i = 0; i < eventsSize; i++) {
            // The listener is told before the removal so it still receives the event object; an ID
            // that is not in the list changes nothing and fires no callback.
            if (events.get(i).eventID.equals(eventID)) {

                if (onBaseEventListener != null) {
                    onBaseEventListener.deleted(events.get(i));
                }

                events.remove(i);

                return;
            }
        }
    }

    private void analyzeBaseEvent(BaseEvent baseEvent) throws Throwable {
        if (baseEvent == null) return;

        // Before all, check if it is an delete event
        if (baseEvent.isDeleted) {
            deleteEvent(baseEvent.eventID);
            return;
        }

        // A first message with ID "x" is appended and reported as added; a second with "x"
        // replaces that entry and is reported as changed.
        boolean firstTime = isAddedFirstTime(baseEvent);
        if (onBaseEventListener != null) {
            if (firstTime) {
                onBaseEventListener.added(baseEvent);
            } else {
                onBaseEventListener.changed(baseEvent);
            }
        }
    }

    private void analyzeBaseParkingEvent(BaseParkingEvent baseParkingEvent) {
        if (baseParkingEvent == null) return;

        if (onBaseParkingEventListener != null) {
            // Every parking event is reported as added, with no duplicate check, since parking
            // events are never kept in the list.
            onBaseParkingEventListener.added(baseParkingEvent);
        }

        // In simple parking request mode, shut down once the response arrived
        if (mSdkMode == SdkMode.SIMPLE_PARKING_REQUEST) {
            // Shutdown all
            EventBus.getDefault().post(new BaseCITSActivity$ShutdownAfterSimpleRequestEvent());
        }
    }

    private void analyzeDeleteEvent(JSONObject jsonObject) {
        try {
            // Expects the ID nested as {"info":{"eventID":...}}; if either key is missing, the
            // error is logged and nothing is deleted.
            JSONObject info = jsonObject.getJSONObject("info");
            String eventID = info.getString("eventID");

            deleteEvent(eventID);

        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
        }
    }

    private void analyzeTimestamp(JSONObject jsonObject) throws Throwable {
        analyzeBaseEvent(new Timestamp(jsonObject));
    }

    private void analyzeErrorEvent(JSONObject jsonObject) {
        try {
            // If "type" or "errorType" is missing, the error is logged and the listener is not
            // called.
            ErrorType errorType = new ErrorType(jsonObject);

            if (onBaseEventListener != null) {
                onBaseEventListener.error(errorType);
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
        }
    }

    public void removeAllEvents() {
        // Clears the list and sends one deleteAll to each listener, with no per-event deleted
        // callbacks.
        events.clear();

        if (onBaseEventListener != null) {
            onBaseEventListener.deleteAll();
        }

        if (onBaseParkingEventListener != null) {
            onBaseParkingEventListener.deleteAll();
        }
    }

    private void addUnknownEvent(JSONObject jsonObject) throws Throwable {
        // UnknownEvent goes through analyzeBaseEvent, so it is stored and deduplicated by its
        // eventID like any other event.
        analyzeBaseEvent(new UnknownEvent(jsonObject));
    }

    public void logExternal(String data) {
        if (onBaseEventListener != null) {
            onBaseEventListener.logExternal(data);
        }
    }

    public ArrayList<ShortEvent> getShortEvents() {
        // Copies the list into ShortEvent objects in the same order; the result is a new list,
        // separate from the stored events.
        ArrayList<ShortEvent> shortEvents = new ArrayList<>(events.size());
        for (BaseEvent baseEvent : events) {
            shortEvents.add(new ShortEvent(baseEvent));
        }
        return shortEvents;
    }

    private void analyzeSyncListRequest(JSONObject jsonObject) {
        try {
            // Only checks that the type field is present
            jsonObject.getString("type");
        } catch (JSONException e) {
            // A missing type is only logged; nothing else is done with a sync request here.
            Log.e(TAG, "Error", e);
        }
    }

    public void onWebSocketConnect() {
        // Connection changes are forwarded only when a base listener is set; otherwise they are
        // ignored.
        if (onBaseEventListener != null) {
            onBaseEventListener.onWebSocketConnect();
        }
    }

    public void onWebSocketDisconnect() {
        if (onBaseEventListener != null) {
            onBaseEventListener.onWebSocketDisconnect();
        }
    }
}
