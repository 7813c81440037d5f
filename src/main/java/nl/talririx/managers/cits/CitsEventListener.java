/*
 * Receives event callbacks from the CITS SDK and sends each event, by its runtime type, to portal,
 * VMS, speed-advice, bridge-closed, weather, express-lane or road-works handling, each gated by an
 * enable flag that a subclass supplies. The added, changed and deleted callbacks all hold one
 * lock, so the portal array in the portal manager, the express-lane id set and the speed-advice
 * session are changed by one callback at a time. Reports go to the subclass through addReport,
 * updateReport and removeReport. start subscribes a VmsSpeedCallback to 25 m location updates;
 * stop cancels pending main-thread tasks, clears the VMS manager's last location and drops the
 * subscriptions.
 */
package nl.talririx.managers.cits;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import landeto.cits.sdk.core.manager.EventManager$OnBaseEventListener;
import landeto.cits.sdk.core.model.response.BridgeClosed;
import landeto.cits.sdk.core.model.response.ExpressLaneOpen;
import landeto.cits.sdk.core.model.response.IceOnTheRoad;
import landeto.cits.sdk.core.model.response.RoadWorks;
import landeto.cits.sdk.core.model.response.SpeedAdvice;
import landeto.cits.sdk.core.model.response.TrafficLight;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import landeto.cits.sdk.core.model.response.generalObjects.VMSBaseEvent;
import landeto.cits.sdk.core.model.response.special.ErrorType;

import java.util.HashSet;
import java.util.Objects;

import nl.talririx.extensions.CitsEventExtensionsKt;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.models.bus.cits.ExpressLaneBus;
import nl.talririx.fmcore.models.data.cits.CitsBridgeClosed;
import nl.talririx.fmcore.models.data.cits.CitsPortalItem;
import nl.talririx.fmcore.models.data.cits.CitsSignKind;
import nl.talririx.fmcore.models.data.cits.CitsSpeedAdvice;
import nl.talririx.fmcore.models.data.cits.CitsVMSSign;
import nl.talririx.fmcore.models.data.cits.CitsWeather;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.models.bus.cits.CitsSpeedAdviceWrapper;
import nl.talririx.models.bus.cits.VriSpeedAdviceEvents;
import nl.talririx.services.cits.CitsService;
import nl.talririx.session.SessionHolder;
import nl.talririx.session.UserInfoSpeedAdvice;
import nl.talririx.util.BuildFlavor;
import nl.talririx.logging.LogbackUtil;
import nl.talririx.logging.LoggerUtilsKt;
import nl.talririx.logging.ReportLogger;

import org.slf4j.Logger;
import rx.schedulers.Schedulers;

public abstract class CitsEventListener implements EventManager$OnBaseEventListener {

    /**
     * Guards the bodies of added, changed and deleted so that the portal array and
     * expressLaneEventIds are never changed by two SDK callbacks at once.
     */
    private final Object                        lock                    = new Object();
    protected final     Context                 context;
    private final       CitsManager             eventRegistry;
    private final       CitsLaneClosedManager   vmsManager;
    private final       CitsPortalManager       portalManager;
    private final       Handler                 mainHandler;
    /**
     * Ids of express-lane events received through added; the value posted to ExpressLaneBus is
     * whether this set is non-empty, and a duplicate id keeps a single entry.
     */
    private final       HashSet<String>         expressLaneEventIds;
    private final       SubscriptionGroup       disposables;
    /**
     * Only read and written through getCounter and setCounter.
     */
    private             int                     counter;

    public CitsEventListener(Context context) {
        this.context        = context;

        eventRegistry       = CitsManager.singleton.getInstance(context);
        vmsManager          = CitsLaneClosedManager.Companion.getInstance(context);
        portalManager       = CitsPortalManager.singleton.getInstance(context);
        // Bound to the main looper; delayed express-lane deletes are posted here, and stop clears
        // every pending task on it.
        mainHandler         = new Handler(Looper.getMainLooper());
        expressLaneEventIds = new HashSet<>();
        disposables         = new SubscriptionGroup();
    }

    /**
     * These static accessors take the listener as an argument and expose its private fields to
     * code outside the instance.
     */
    public static final CitsLaneClosedManager getVmsManager(CitsEventListener listener) {
        return listener.vmsManager;
    }

    public static final void setCounter(CitsEventListener listener, int counter) {
        listener.counter = counter;
    }

    public static final int getCounter(CitsEventListener listener) {
        return listener.counter;
    }

    public static final HashSet<String> getExpressLaneEventIds(CitsEventListener listener) {
        return listener.expressLaneEventIds;
    }

    /**
     * Each 25 m location update reaches a VmsSpeedCallback on the computation scheduler; the
     * subscription is tracked so that stop can drop it.
     */
    public final void start() {
        disposables.track(LocationBuses.getBus25M().subscribe(new VmsSpeedCallback(this), Schedulers.computation()));
    }

    public final void stop() {
        // A null token removes every pending callback and message, so no deferred express-lane
        // delete runs after stop.
        mainHandler.removeCallbacksAndMessages(null);

        vmsManager.lastLocation = null;

        disposables.unsubscribeAll();
    }

    // ------------------------------------------------------------------------------------------- //
    // EventManager Callback
    // ------------------------------------------------------------------------------------------- //

    @Override
    public void deleteAll() {
        // Intentionally empty
    }

    /**
     * An event whose id isEventAccepted rejects is dropped whole, with no onEventHandled call. The
     * type checks form one if/else chain, so only the first matching type-and-flag pair runs.
     * Every accepted event reaches onEventHandled, even when no branch matched or the matching
     * flag was off.
     */
    @Override
    public void added(BaseEvent addedBaseEvent) {
        synchronized (lock) {
            if (isEventAccepted(addedBaseEvent.eventID)) {

                // ---------------------------------------------------------------------
                // First we will try to cast it to a TrafficLight.
                // ---------------------------------------------------------------------
                if (addedBaseEvent instanceof TrafficLight && isPortalEnabled()) {
                    CitsPortalItem citsPortalItem = CitsPortalItem.fromEvent(context, addedBaseEvent);
                    if (citsPortalItem.getPortalType() != CitsSignKind.VRI) {
                        // A TrafficLight that maps to a non-VRI portal throws out of added, so
                        // onEventHandled is skipped for it.
                        throw new IllegalArgumentException("Only VRI portal items are allowed");
                    }
                    // Valid indexes run from 0 to max inclusive. A max of Integer.MAX_VALUE is
                    // refused because max + 1 would overflow when the array is sized. Example:
                    // with max 2, index 3 is ignored.
                    if (citsPortalItem.getUniformIndex() < 0
                            || citsPortalItem.getUniformIndex() > citsPortalItem.getMaxUniformIndex()
                            || citsPortalItem.getMaxUniformIndex() == Integer.MAX_VALUE) {
                        CitsPortalManager.log("[" + citsPortalItem.getPortalType() + "-ADD] Ignored portal with index out of range: " + citsPortalItem);
                    } else {
                        // A portal item of another portal starts a new set of items
                        if (!Objects.equals(citsPortalItem.getCommonId(), portalManager.currentCommonId)) {
                            portalManager.currentCommonId = citsPortalItem.getCommonId();
                            // The array has max + 1 slots; for example max 3 gives slots 0 to 3.
                            // Any items of the previous portal are discarded.
                            portalManager.portalItems = new CitsPortalItem[citsPortalItem.getMaxUniformIndex() + 1];
                        }
                        // Checked against the current array rather than this item's max, because a
                        // later item with the same commonId may carry a larger max. Example: with
                        // 3 slots, an item with index 4 and max 5 is ignored.
                        if (hasPortalSlot(citsPortalItem)) {
                            CitsPortalManager.log("[" + citsPortalItem.getPortalType() + "-ADD] Added portal: " + citsPortalItem);
                            portalManager.portalItems[citsPortalItem.getUniformIndex()] = citsPortalItem;
                            portalManager.scheduleRefresh();
                        } else {
                            CitsPortalManager.log("[" + citsPortalItem.getPortalType() + "-ADD] Ignored portal with index out of range: " + citsPortalItem);
                        }
                    }
                } else if (addedBaseEvent instanceof VMSBaseEvent && isVmsEnabled()) {
                    // The VMS sign goes straight to the lane-closed manager; no report is made
                    // here.
                    vmsManager.addSign(new CitsVMSSign((VMSBaseEvent)addedBaseEvent));

                    // ---------------------------------------------------------------------
                    // We will try to cast it to a SpeedAdvice.
                    // ---------------------------------------------------------------------
                } else if (addedBaseEvent instanceof SpeedAdvice) {
                    CitsService.getTag();
                    LogbackUtil.getCitsLogger().info("[CITS] [ADD-EVENT] " + "SpeedAdvice added: " + addedBaseEvent.eventID + " [adviceKph " + ((SpeedAdvice) addedBaseEvent).adviceKph + "] [isTrafficLight " + ((SpeedAdvice)addedBaseEvent).isTrafficLight + "] [isTrafficSign " + ((SpeedAdvice)addedBaseEvent).isTrafficSign + "]");

                    // SpeedAdvice has no enable flag of its own; the flags are checked per case
                    // below, and only the first case that matches runs.
                    CitsSpeedAdvice speedAdvice = new CitsSpeedAdvice((SpeedAdvice) addedBaseEvent);
                    // Traffic-sign advice becomes a report only on the internal CITS build.
                    // Traffic-light advice is posted on the VRI bus with true. Plain advice
                    // replaces the session.
                    if (isSpeedAdviceEnabled() && speedAdvice.isTrafficSign() && BuildFlavor.isCitsInternal()) {
                        addReport(speedAdvice);
                    } else if (isAdviceUploadEnabled() && speedAdvice.isTrafficLight()) {
                        VriSpeedAdviceEvents.getBusVRISpeedAdvice().post(new CitsSpeedAdviceWrapper(speedAdvice, true));
                    } else if (isSpeedAdviceEnabled() && speedAdvice.isPlainSpeedAdvice()) {
                        // A null reportId is stored as "". A later delete compares the session id
                        // with the event's reportId through Objects.equals, and "" never equals
                        // null, so such a session is not cleared by a delete.
                        SessionHolder.setSession(new UserInfoSpeedAdvice(speedAdvice.reportId != null ? speedAdvice.reportId : "", speedAdvice.getAdviceKph()));
                    }

                } else if (addedBaseEvent instanceof BridgeClosed && isBridgeClosedEnabled()) {
                    CitsService.getTag();
                    LogbackUtil.getCitsLogger().info("[CITS] [ADD-EVENT] " + "BridgeClosed added: " + addedBaseEvent.eventID);

                    addReport(new CitsBridgeClosed((BridgeClosed) addedBaseEvent));

                } else if (addedBaseEvent instanceof IceOnTheRoad && isWeatherEnabled()) {
                    CitsService.getTag();
                    LogbackUtil.getCitsLogger().info("[CITS] [ADD-EVENT] " + "CitsWeather added: " + addedBaseEvent.eventID);
                    addReport(new CitsWeather(addedBaseEvent));

                } else if (addedBaseEvent instanceof ExpressLaneOpen && isExpressLaneEnabled()) {
                    Logger logger = LogbackUtil.getCitsLogger();
                    LoggerUtilsKt.logInfoAndName(logger,
                            "[CITS] [ADD-EVENT] ExpressLaneOpen added (true) " +
                                    "[eventId " + addedBaseEvent.eventID + "] " +
                                    "[version " + addedBaseEvent.version + "] " +
                                    "[user position " + LocationState.getLocation() + "] " +
                                    "[expressLaneOpen " + !expressLaneEventIds.isEmpty()
                    );

                    // The id is added before posting, so the posted value after an add is always
                    // true, while the logged expressLaneOpen value shows the state before this
                    // event.
                    expressLaneEventIds.add(addedBaseEvent.eventID);
                    ExpressLaneBus.getExpressLaneOpen().post(!expressLaneEventIds.isEmpty());

                } else if (addedBaseEvent instanceof RoadWorks && isRoadWorksEnabled()) {
                    LogbackUtil.getCitsLogger().info(
                            "[CITS] [ADD-EVENT] RoadWorks added " +
                                    "[eventId " + addedBaseEvent.eventID + "] " +
                                    "[version " + addedBaseEvent.version + "] " +
                                    "[user position " + LocationState.getLocation() + "]"
                    );
                    // Road works go to the subclass as an incident made by the toIncident
                    // extension.
                    addReport(CitsEventExtensionsKt.toIncident((RoadWorks) addedBaseEvent));
                }
                // Notify the subclass that the event has been handled
                onEventHandled(addedBaseEvent);
            }
        }
    }

    /**
     * Unlike added, changed does not check isEventAccepted and does not call onEventHandled. Only
     * portal, VMS, speed-advice and bridge-closed events are handled; any other type is ignored on
     * change.
     */
    @Override
    public void changed(BaseEvent updatedBaseEvent) {
        synchronized (lock) {

            // ---------------------------------------------------------------------
            // First we will try to cast it to a TrafficLight.
            // ---------------------------------------------------------------------
            if (updatedBaseEvent instanceof TrafficLight && isPortalEnabled()) {
                CitsPortalItem citsPortalItem = CitsPortalItem.fromEvent(context, updatedBaseEvent);
                // An update lands only in the current portal. An item with another commonId is
                // dropped instead of starting a new set as it would in added.
                if (Objects.equals(citsPortalItem.getCommonId(), portalManager.currentCommonId) && hasPortalSlot(citsPortalItem)) {
                    CitsPortalManager.log("[" + citsPortalItem.getPortalType() + "-UPDATE] Updated portal: " + citsPortalItem);
                    portalManager.portalItems[citsPortalItem.getUniformIndex()] = citsPortalItem;
                    portalManager.scheduleRefresh();
                }
                // ---------------------------------------------------------------------
                // Next we will try to cast it to VMS.
                // ---------------------------------------------------------------------
            } else if (updatedBaseEvent instanceof VMSBaseEvent && isVmsEnabled()) {
                vmsManager.updateSign(new CitsVMSSign((VMSBaseEvent)updatedBaseEvent));
                // ---------------------------------------------------------------------
                // Then we will try to cast it to a SpeedAdvice.
                // ---------------------------------------------------------------------
            } else if (updatedBaseEvent instanceof SpeedAdvice) {
                CitsService.getTag();
                LogbackUtil.getCitsLogger().info("[CITS] [UPDATE-EVENT] " + "SpeedAdvice updated: " + updatedBaseEvent.eventID + " [adviceKph " + ((SpeedAdvice) updatedBaseEvent).adviceKph + "] [isTrafficLight " + ((SpeedAdvice) updatedBaseEvent).isTrafficLight + "] [isTrafficSign " + ((SpeedAdvice)updatedBaseEvent).isTrafficSign + "]");

                CitsSpeedAdvice speedAdvice = new CitsSpeedAdvice((SpeedAdvice) updatedBaseEvent);
                // Same routing as on add, except that traffic-sign advice updates the existing
                // report instead of adding one.
                if (isSpeedAdviceEnabled() && speedAdvice.isTrafficSign() && BuildFlavor.isCitsInternal()) {
                    updateReport(speedAdvice);
                } else if (isAdviceUploadEnabled() && speedAdvice.isTrafficLight()) {
                    VriSpeedAdviceEvents.getBusVRISpeedAdvice().post(new CitsSpeedAdviceWrapper(speedAdvice, true));
                } else if (isSpeedAdviceEnabled() && speedAdvice.isPlainSpeedAdvice()) {
                    SessionHolder.setSession(new UserInfoSpeedAdvice(speedAdvice.reportId != null ? speedAdvice.reportId : "", speedAdvice.getAdviceKph()));
                }
            } else if (updatedBaseEvent instanceof BridgeClosed && isBridgeClosedEnabled()) {
                CitsService.getTag();
                LogbackUtil.getCitsLogger().info("[CITS] [UPDATE-EVENT] " + "BridgeClosed updated: " + updatedBaseEvent.eventID);

                updateReport(new CitsBridgeClosed((BridgeClosed) updatedBaseEvent));
            }

        }
    }

    /**
     * Emergency-vehicle events are cleared from the registry before the type dispatch, but only
     * while its requestManager is set.
     */
    @Override
    public void deleted(BaseEvent deletedBaseEvent) {
        synchronized (lock) {

            if (eventRegistry.requestManager != null) {

                if (CitsEventExtensionsKt.isEmergencyVehicle(deletedBaseEvent)) {
                    eventRegistry.clearCurrentEvent(CitsEventExtensionsKt.asEmergencyVehicle(deletedBaseEvent));
                }

            }

            // ---------------------------------------------------------------------
            // First we will try to cast it to a TrafficLight.
            // ---------------------------------------------------------------------
            if (deletedBaseEvent instanceof TrafficLight && isPortalEnabled()) {
                CitsPortalItem citsPortalItem = CitsPortalItem.fromEvent(context, deletedBaseEvent);
                if (Objects.equals(citsPortalItem.getCommonId(), portalManager.currentCommonId) && hasPortalSlot(citsPortalItem)) {
                    CitsPortalManager.log("[" + citsPortalItem.getPortalType() + "-DELETE] Deleted portal: " + citsPortalItem);
                    // Clearing the slot may leave the portal empty. Example: slots [A, null, null]
                    // become all null, so the portal is reset and the next added item of any
                    // commonId starts a new array.
                    portalManager.portalItems[citsPortalItem.getUniformIndex()] = null;

                    // Reset the portal once all of its items are gone
                    boolean allEmpty = true;
                    for (CitsPortalItem portalItem : portalManager.portalItems) {
                        if (portalItem != null) {
                            allEmpty = false;
                            break;
                        }
                    }
                    if (allEmpty) {
                        portalManager.currentCommonId = null;
                        portalManager.portalItems = new CitsPortalItem[0];
                    }
                    // A refresh is scheduled both when the portal was reset and when only one slot
                    // was cleared.
                    portalManager.scheduleRefresh();
                }
                // Runs for every TrafficLight delete while portals are enabled, even when the item
                // belonged to another portal or had no slot.
                removeReport(citsPortalItem);
                // ---------------------------------------------------------------------
                // Next we will try to cast it to VMS.
                // ---------------------------------------------------------------------
            } else if (deletedBaseEvent instanceof VMSBaseEvent && isVmsEnabled()) {
                CitsVMSSign citsVMSSign = new CitsVMSSign((VMSBaseEvent)deletedBaseEvent);
                // The portal of the deleted sign is removed and the signs are refreshed only if one
                // matched, while removeReport runs either way.
                if (kotlin.collections.CollectionsKt.removeAll(vmsManager.vmsPortals, new SignMatcher(citsVMSSign))) {
                    Logger logger = LogbackUtil.getCitsLogger();
                    LoggerUtilsKt.logInfoAndName(logger,
                            "[CITS] [VMS] VMS portal removed [commonId: " + citsVMSSign.getCommonId() + "] " +
                                    "[version: " + citsVMSSign.getVersion() + "] " +
                                    "[portal location: " + LocationUtilsKt.toLogString(citsVMSSign.getLocation()) + "] " +
                                    "[user location: " + LocationUtilsKt.toLogString(LocationState.getLocation()) + "]"
                    );
                    // Runs only after removeAll reported that a portal matching the SignMatcher
                    // was removed.
                    vmsManager.rebuildPortals(true);
                }
                removeReport(citsVMSSign);
                // ---------------------------------------------------------------------
                // Then we will try to cast it to a SpeedAdvice.
                // ---------------------------------------------------------------------
            } else if (deletedBaseEvent instanceof SpeedAdvice) {
                CitsService.getTag();
                LogbackUtil.getCitsLogger().info("[CITS] [DELETE-EVENT] " + "SpeedAdvice deleted: " + deletedBaseEvent.eventID + " [adviceKph " + ((SpeedAdvice) deletedBaseEvent).adviceKph + "] [isTrafficLight " + ((SpeedAdvice) deletedBaseEvent).isTrafficLight + "] [isTrafficSign " + ((SpeedAdvice)deletedBaseEvent).isTrafficSign + "]");

                CitsSpeedAdvice speedAdvice = new CitsSpeedAdvice((SpeedAdvice) deletedBaseEvent);
                // Deletes route differently from adds: traffic-sign advice gets no branch,
                // traffic-light advice is posted with false, and plain advice clears the session
                // only when its id equals this reportId. removeReport runs for every SpeedAdvice
                // delete.
                if (isAdviceUploadEnabled() && speedAdvice.isTrafficLight()) {
                    VriSpeedAdviceEvents.getBusVRISpeedAdvice().post(new CitsSpeedAdviceWrapper(speedAdvice, false));
                }  else if (isSpeedAdviceEnabled() && speedAdvice.isPlainSpeedAdvice() && SessionHolder.getSession() != null) {
                    UserInfoSpeedAdvice session = SessionHolder.getSession();
                    // getSession is read again here, so the null check is repeated on this second
                    // read.
                    if (Objects.equals(session != null ? session.id : null, speedAdvice.reportId)) {
                        SessionHolder.setSession(null);
                    }
                }
                removeReport(speedAdvice);
            } else if (deletedBaseEvent instanceof BridgeClosed && isBridgeClosedEnabled()) {
                CitsService.getTag();
                LogbackUtil.getCitsLogger().info("[CITS] [DELETE-EVENT] " + "BridgeClosed deleted: " + deletedBaseEvent.eventID);

                removeReport(new CitsBridgeClosed((BridgeClosed) deletedBaseEvent));

            } else if (deletedBaseEvent instanceof ExpressLaneOpen && isExpressLaneEnabled()) {
                // Copies the user's position at the time of the delete, so the deferred task sees
                // where the user was then and not three seconds later.
                Location userLocation = new Location(LocationState.getLocation());
                // Cancels a pending delayed task for the same express-lane event only, so only the
                // latest delete of that event stays scheduled.
                Object deleteToken = deletedBaseEvent.eventID != null ? deletedBaseEvent.eventID.intern() : null;
                // Interning makes equal id strings the same object, and Handler matches tokens by
                // identity. Example: two deletes of one id a second apart leave one task, firing
                // three seconds after the second. A null id removes every pending task on the
                // handler.
                mainHandler.removeCallbacksAndMessages(deleteToken);
                // uptimeMillis stops while the device is in deep sleep, so the three-second delay
                // can run longer in real time.
                mainHandler.postAtTime(new DeleteEventTask(this, deletedBaseEvent, userLocation), deleteToken, SystemClock.uptimeMillis() + 3000L);

            } else if (deletedBaseEvent instanceof RoadWorks) {
                // Unlike the add branch, this delete is not gated by isRoadWorksEnabled.
                LogbackUtil.getCitsLogger().info(
                        "[CITS] [DELETE-EVENT] RoadWorks deleted " +
                                "[eventId " + deletedBaseEvent.eventID + "] " +
                                "[user position " + LocationState.getLocation() + "] "
                );
                removeReport(CitsEventExtensionsKt.toIncident((RoadWorks) deletedBaseEvent));
            } else if (deletedBaseEvent instanceof IceOnTheRoad && isWeatherEnabled()) {
                CitsService.getTag();
                LogbackUtil.getCitsLogger().info("[CITS] [DELETE-EVENT] " + "CitsWeather deleted: " + deletedBaseEvent.eventID);
                removeReport(new CitsWeather(deletedBaseEvent));
            }
        }
    }

    /**
     * True only when the array exists and the index falls within 0 to length - 1. After a reset
     * the array has length 0, so every item fails this check.
     */
    private boolean hasPortalSlot(CitsPortalItem citsPortalItem) {
        int index = citsPortalItem.getUniformIndex();
        return portalManager.portalItems != null && index >= 0 && index < portalManager.portalItems.length;
    }

    @Override
    public void error(ErrorType errorType) {
        // Server errors are only logged to the SDK test logger; no state changes.
        String message = "[SERVER ERROR] Type: " + errorType.typeOfError + " / Message: " + errorType.errorMessage ;
        CitsService.getTag();
        ReportLogger.getSdkTestLogger().info(message);

    }

    @Override
    public void logExternal(String message) {
        // External SDK messages are logged only when BuildFlavor.isTruckmeister() is true.
        if (BuildFlavor.isTruckmeister()) {
            CitsService.getTag();
            ReportLogger.getSdkTestLogger().info(message);
        }
    }

    @Override
    public void onWebSocketDisconnect() {
        // Connection changes are only logged; nothing reconnects here.
        String message = "[WEB SOCKET] Disconnect";
        CitsService.getTag();
        ReportLogger.getSdkTestLogger().info(message);

    }

    @Override
    public void onWebSocketConnect() {
        String message = "[WEB SOCKET] Connect";
        CitsService.getTag();
        ReportLogger.getSdkTestLogger().info(message);
    }
    // ------------------------------------------------------------------------------------------- //
    // Abstract listeners
    // ------------------------------------------------------------------------------------------- //

    abstract public void onEventHandled(BaseEvent baseEvent);

    /**
     * Consulted only in added; changed and deleted handle events without it.
     */
    abstract public boolean isEventAccepted(String eventId);

    /**
     * Receives the reports built in added: traffic-sign advice, bridge closed, weather and road
     * works.
     */
    abstract public void addReport(BaseReport item);

    abstract public void updateReport(BaseReport item);

    /**
     * Called on delete for portal items, VMS signs, every speed advice, bridges, road works and
     * weather, whether or not a report was added for them.
     */
    abstract public void removeReport(BaseReport item);

    abstract public boolean isPortalEnabled();

    abstract public boolean isVmsEnabled();

    abstract public boolean isExpressLaneEnabled();

    abstract public boolean isSpeedAdviceEnabled();

    abstract public boolean isBridgeClosedEnabled();

    abstract public boolean isWeatherEnabled();
    
    abstract public boolean isRoadWorksEnabled();
    
    /**
     * Gates posts to the VRI speed-advice bus for traffic-light advice on add, change and delete.
     */
    abstract public boolean isAdviceUploadEnabled();
}
