/*
 * Handles the close-app and cancelClosedNotification broadcasts registered by TalririxBaseService:
 * a close logs an analytics event, posts APP_AUTO_CLOSED and stops the service, while a cancel
 * removes notification 29090 and unregisters this receiver.
 */
package nl.talririx.services.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.models.bus.GlobalEventBus;
import nl.talririx.fmcore.models.bus.ServiceStopReason;
import nl.talririx.fmcore.analytics.AnalyticsKt;

final class CloseAppReceiver extends BroadcastReceiver {

  final TalririxBaseService service;

  CloseAppReceiver(TalririxBaseService service) {
    this.service = service;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals(service.getString(R.string.intent_close_app))) {
      AnalyticsKt.logEventWithParams("app - closed", new AnalyticsParam("Closed_by", "Notification"));

      // Keeps onTaskRemoved from logging the same close a second time.
      TalririxBaseService.closeTracked = false;
      GlobalEventBus.getGlobalEvent().post(ServiceStopReason.APP_AUTO_CLOSED);
      service.stopSelf();
    } else if (intent.getAction().equals("cancelClosedNotification")) {
      service.notificationManager.cancel(29090);
      // After this, the unregister call in the service's onDestroy throws, which is why it is
      // caught there.
      service.unregisterReceiver(service.closeAppReceiver);
    }
  }
}
