/*
 * Wraps the CITS SDK managers and confirms CITS events that match the app's own state. start
 * builds and initialises the event, request and vehicle managers, then turns sensors on or off;
 * stop tears them down and nulls them. Emergency-vehicle updates and newly added incident or
 * traffic-jam reports pick a matching current event from the event manager. sendConfirmation then
 * sends its id, a UTC timestamp and its version through the request manager. lastEvent stays set
 * between calls, so the same emergency vehicle is confirmed once until it changes or is cleared.
 */
package nl.talririx.managers.cits;

import android.content.Context;
import android.location.Location;

import landeto.cits.sdk.core.manager.CitsSensorManager;
import landeto.cits.sdk.core.manager.EventManager;
import landeto.cits.sdk.core.manager.RequestManager;
import landeto.cits.sdk.core.manager.VehicleManager;
import landeto.cits.sdk.core.model.response.IncomingEmergencyVehicle;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import landeto.cits.sdk.core.utils.Constants;
import landeto.cits.sdk.core.utils.DateHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import nl.talririx.extensions.CitsEventExtensionsKt;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.factory.SensorDataRecorder;
import nl.talririx.services.alerts.ReportAlertServiceImpl;

/**
 * Wrapper for handling all cits related logic
 */

public final class CitsManager {

  private final Context context;

  /**
   * Fetched once at construction; its listening is started and stopped together with the sensor
   * manager's lifecycle.
   */
  private final SensorDataRecorder sensorDataProvider;

  /**
   * Null whenever sensors are off; a non-null value is what updateSensors treats as "sensors
   * already running".
   */
  private CitsSensorManager sensorManager;

  public EventManager eventManager;

  public RequestManager requestManager;

  public VehicleManager vehicleManager;

  /**
   * Last emergency-vehicle event chosen by updateEmergencyVehicle, compared with equals to decide
   * whether a new confirmation is due; clearCurrentEvent resets it.
   */
  private BaseEvent lastEvent;

  /**
   * The event and request managers are created first, so the confirmation and request methods work
   * once this returns; updateSensors runs last and with false also stops the sensor recorder.
   */
  public final void start(boolean enableSensors) {
    EventManager eventManager = new EventManager();
    eventManager.init(Constants.SdkMode.NORMAL);
    this.eventManager = eventManager;

    RequestManager requestManager = new RequestManager();
    requestManager.init(CitsLocationProvider.INSTANCE);
    this.requestManager = requestManager;
    this.vehicleManager = new VehicleManager();

    updateSensors(enableSensors);
  }

  /**
   * Listeners are detached before destroy. Each reference is set to null afterwards, so the
   * methods that check the request manager become no-ops until start runs again. The recorder is
   * told to stop even if sensors were never enabled.
   */
  public final void stop() {
    if (eventManager != null) {
      eventManager.setOnBaseEventListener(null);
      eventManager.setOnBaseParkingEventListener(null);
      eventManager.destroy();
    }
    eventManager = null;

    if (requestManager != null) {
      requestManager.destroy();
    }
    requestManager = null;

    sensorDataProvider.stopListening();
    if (sensorManager != null) {
      sensorManager.destroy();
    }
    sensorManager = null;

    vehicleManager = null;
  }

  /**
   * With false, any sensor manager is destroyed and nulled and the recorder stops. With true the
   * call is idempotent: a second true returns early, so init and startListening run once per
   * enable.
   */
  public final void updateSensors(boolean enableSensors) {
    if (!enableSensors) {
      if (sensorManager != null) {
        sensorManager.destroy();
      }
      sensorDataProvider.stopListening();

      sensorManager = null;
      return;
    }
    // sensors are already running
    if (sensorManager != null) {
      return;
    }

    sensorManager = new CitsSensorManager();
    // The sensor manager is given the recorder before the recorder starts listening.
    sensorManager.init(sensorDataProvider);
    sensorDataProvider.startListening();
  }

  public final void requestParkingsNear(Location location) {
    Intrinsics.checkParameterIsNotNull(location, "location");
    if (requestManager != null) {
      // Each call uses a fresh random UUID string as its request id; the two boolean flags are
      // passed as false.
      requestManager.getParkingsNear(location, UUID.randomUUID().toString(), false, false);
    }
  }

  // Without a vehicle the current emergency vehicle is looked up among the actual events
  public static void updateEmergencyVehicle(CitsManager manager) {
    manager.updateEmergencyVehicle((IncomingEmergencyVehicle) null);
  }

  /**
   * Given a vehicle, it returns unless that vehicle is an emergency vehicle. Without one, it takes
   * the first actual event that is an emergency vehicle, or none. A confirmation goes out only
   * when the chosen event differs from lastEvent. Example: lastEvent A, scan finds A: nothing is
   * sent. Scan finds B: B is confirmed and becomes lastEvent. Scan finds none: nothing is sent,
   * but lastEvent becomes null, so a later A is confirmed again.
   */
  public final void updateEmergencyVehicle(IncomingEmergencyVehicle vehicle) {
    if (requestManager == null) {
      return;
    }
    BaseEvent vehicleToUpdate;
    boolean isNewVehicle;

    if (vehicle == null) {
      EventManager eventManager = this.eventManager;
      vehicleToUpdate = null;
      if (eventManager != null) {
        ArrayList<BaseEvent> actualEvents = eventManager.getActualEvents();
        if (actualEvents != null) {
          for (BaseEvent it : actualEvents) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            if (CitsEventExtensionsKt.isEmergencyVehicle(it)) {
              vehicleToUpdate = it;
              break;
            }
          }
        }
      }
      isNewVehicle = lastEvent == null || !Intrinsics.areEqual(lastEvent, vehicleToUpdate);
    } else {
      // The cast relies on IncomingEmergencyVehicle being a BaseEvent.
      vehicleToUpdate = (BaseEvent)vehicle;
      if (!CitsEventExtensionsKt.isEmergencyVehicle(vehicleToUpdate)) {
        return;
      }
      isNewVehicle = lastEvent == null || !Intrinsics.areEqual(lastEvent, vehicle);
    }
    if (isNewVehicle && vehicleToUpdate != null) {
      sendConfirmation(vehicleToUpdate);
    }
    // Stored even when null, so a vanished vehicle resets the comparison.
    lastEvent = vehicleToUpdate;
  }

  public static void clearCurrentEvent(CitsManager manager) {
    manager.clearCurrentEvent((BaseEvent) null);
  }

  public final void clearCurrentEvent(BaseEvent event) {
    if (event != null && lastEvent != null) {
      // the result is not used; the current event is always cleared
      Intrinsics.areEqual((Object) lastEvent.eventID, (Object) event.eventID);
    }
    // After clearing, the next updateEmergencyVehicle confirms whatever vehicle it finds, even one
    // confirmed before.
    lastEvent = null;
  }

  /**
   * Only Incident and TrafficJam reports count. An Incident matches the first actual event that is
   * an incident, and only when its type is ONGEVAL or WERKZAAMHEDEN. A TrafficJam matches the
   * first traffic-congestion event. At most one confirmation is sent per call; an Incident of any
   * other type sends none.
   */
  public final void onReportAdded(BaseReport report) {
    Intrinsics.checkParameterIsNotNull(report, "report");
    boolean isIncident = report instanceof Incident;
    if (!isIncident && !(report instanceof TrafficJam)) {
      return;
    }
    if (eventManager == null || requestManager == null) {
      return;
    }
    EventManager eventManager = this.eventManager;
    BaseEvent matchingEvent = null;
    if (eventManager != null) {
      ArrayList<BaseEvent> actualEvents = eventManager.getActualEvents();
      if (actualEvents != null) {
        for (BaseEvent it : actualEvents) {
          if (isIncident) {
            Incident incident = (Incident)report;
            if (incident.type == IncidentType.ONGEVAL || incident.type == IncidentType.WERKZAAMHEDEN) {
              Intrinsics.checkExpressionValueIsNotNull(it, "it");
              if (CitsEventExtensionsKt.isIncident(it)) {
                matchingEvent = it;
                break;
              }
            }
          }
          if (report instanceof TrafficJam) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            if (CitsEventExtensionsKt.isTrafficCongestion(it)) {
              matchingEvent = it;
              break;
            }
          }
        }
      }
    }
    if (matchingEvent != null) {
      sendConfirmation(matchingEvent);
    }
  }

  /**
   * This is the reverse of onReportAdded: from one event it searches the active reports. An
   * incident event needs an Incident report of type ONGEVAL or WERKZAAMHEDEN; a congestion event
   * needs any TrafficJam report. It also returns early when the alert service instance for the
   * context is null.
   */
  public final void confirmEventIfReported(BaseEvent event, List<? extends BaseReport> allActiveReports, Context context) {
    Intrinsics.checkParameterIsNotNull(event, "event");
    Intrinsics.checkParameterIsNotNull(allActiveReports, "allActiveReports");
    Intrinsics.checkParameterIsNotNull(context, "context");
    if (!CitsEventExtensionsKt.isIncident(event) && !CitsEventExtensionsKt.isTrafficCongestion(event)) {
      return;
    }
    ReportAlertServiceImpl reportAlertService = ReportAlertServiceImpl.getInstance(context);
    if (eventManager == null || requestManager == null || reportAlertService == null) {
      return;
    }
    // match1 first records whether the event is an incident, then is reused as the per-report
    // match flag inside the loop.
    boolean match1 = CitsEventExtensionsKt.isIncident(event);
    BaseReport matchingReport = null;
    if (match1) {
      Iterator<? extends BaseReport> it = allActiveReports.iterator();
      while (it.hasNext()) {
        BaseReport next = it.next();
        if (next instanceof Incident) {
          Incident incident = (Incident)next;
          match1 = incident.type == IncidentType.ONGEVAL || incident.type == IncidentType.WERKZAAMHEDEN;
        } else {
          match1 = false;
        }
        if (match1) {
          matchingReport = next;
          break;
        }
      }
    } else if (CitsEventExtensionsKt.isTrafficCongestion(event)) {
      Iterator<? extends BaseReport> it = allActiveReports.iterator();
      while (it.hasNext()) {
        BaseReport next = it.next();
        if (next instanceof TrafficJam) {
          matchingReport = next;
          break;
        }
      }
    }
    if (matchingReport != null) {
      sendConfirmation(event);
    }
  }

  /**
   * Sends the event's id and version with the current UTC timestamp; does nothing when the request
   * manager is null.
   */
  private final void sendConfirmation(BaseEvent event) {
    if (requestManager != null) {
      requestManager.sendEventConfirmation(event.eventID, DateHelper.getTimestampUTC(),
          event.version);
    }
  }

  private CitsManager(Context context) {
    this.context = context;

    this.sensorDataProvider = SensorDataRecorder.Companion.getInstance(this.context);
  }

  /**
   * The byte argument is ignored; the factory calls this constructor.
   */
  public CitsManager(Context context, byte marker) {
    this(context);
  }

  public static final CitsManagerSingleton singleton = new CitsManagerSingleton((byte)0);
}
