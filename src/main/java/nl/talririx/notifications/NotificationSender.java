/*
 * Records that a user was notified by sending one analytics event, "LBA-Notified-User", whose
 * property map copies the seven arguments under fixed keys.
 */
package nl.talririx.notifications;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.analytics.AnalyticsKt;

public final class NotificationSender {
   public static final void notifyUser(String title, String subtitle, String id, String name, String pinId, String pinLocation, String bronVerschijning) {
      Intrinsics.checkParameterIsNotNull(title, "title");
      Intrinsics.checkParameterIsNotNull(id, "id");
      Intrinsics.checkParameterIsNotNull(name, "name");
      Intrinsics.checkParameterIsNotNull(pinLocation, "pinLocation");
      Intrinsics.checkParameterIsNotNull(bronVerschijning, "bronVerschijning");
      HashMap map = new HashMap();
      map.put("BronVerschijning", bronVerschijning);
      map.put("LBA-item", title);
      String value;
      // subtitle and pinId are the only optional arguments, and a null one is logged as an empty
      // string, so every event carries all seven keys. The other five are checked above, so a null
      // among them throws before any event is logged.
      if(subtitle != null) {
         value = subtitle;
      } else {
         value = "";
      }

      map.put("LBA-item-subtitle", value);
      map.put("LBA-id", id);
      map.put("LBA-Naam", name);
      if(pinId != null) {
         value = pinId;
      } else {
         value = "";
      }

      map.put("LBA-PinId", value);
      map.put("LBA-PinLocatie", pinLocation);
      AnalyticsKt.logEventWithMap("LBA-Notified-User", (Map)map);
   }
}
