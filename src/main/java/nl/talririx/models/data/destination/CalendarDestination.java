/*
 * Wraps a calendar event so it can be used where a Countable is expected. The three Countable
 * methods return fixed values and never read the event.
 */
package nl.talririx.models.data.destination;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;
import nl.talririx.models.data.calendar.AppCalendarEvent;

public final class CalendarDestination implements Countable {
  public final AppCalendarEvent event;

  public CalendarDestination(AppCalendarEvent appCalendarEvent) {
    Intrinsics.checkParameterIsNotNull(appCalendarEvent, "appCalendarEvent");
    this.event = appCalendarEvent;
  }

  @Override public final int getCurrent() {
    return 902;
  }

  @Override public final int getMax() {
    return 0;
  }

  @Override public final boolean isEnabled() {
    return false;
  }
}
