/*
 * Reads the device calendar provider through a ContentResolver, and only when READ_CALENDAR is
 * granted. One method groups every calendar row by account name. The other queries event instances
 * in a twelve-hour window for chosen calendars and returns the earliest one that has a location.
 * Both close their cursor in finally and catch exceptions instead of throwing, yielding a possibly
 * partial map or null.
 */
package nl.talririx.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import nl.talririx.models.data.calendar.AppCalendar;
import nl.talririx.models.data.calendar.AppCalendarEvent;

public final class CalendarReader {
   public static final CalendarReader instance = new CalendarReader();

   private CalendarReader() {
   }

   public static final Map<String, List<AppCalendar>> getCalendarsByAccount(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Map<String, List<AppCalendar>> calendarsByAccount = new HashMap<>();
      // 0 is PackageManager.PERMISSION_GRANTED; without the permission no query runs and the empty
      // map is returned.
      if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR") == 0) {
         // The column order here fixes the indices read below: 0 id, 1 display name, 2 account
         // name, 3 color.
         String[] projection = new String[]{"_id", "calendar_displayName", "account_name", "calendar_color"};
         ContentResolver resolver = context.getContentResolver();
         Cursor cursor = null;
         try {
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, projection, (String)null, (String[])null, (String)null);

            if (cursor != null) {
               int count = cursor.getCount();

               for (int position = 0; position < count; ++position) {
                  cursor.moveToPosition(position);
                  String accountName = cursor.getString(2);
                  AppCalendar calendar = new AppCalendar(cursor.getInt(0), cursor.getString(1), cursor.getInt(3));
                  // A null account name throws here; the catch then ends the loop, so the map
                  // keeps only the calendars read before that row.
                  Intrinsics.checkExpressionValueIsNotNull((Object) accountName, "accountName");
                  // The first row for an account creates its list and later rows append to it, so
                  // two calendars of one account give one key holding a list of two.
                  List<AppCalendar> calendars = calendarsByAccount.get(accountName);
                  if (calendars == null) {
                     calendars = new ArrayList<AppCalendar>();
                     calendarsByAccount.put(accountName, calendars);
                  }

                  calendars.add(calendar);
               }
            }
         } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("Exception while getting calendars: ").append((Object) e);
         } finally {
            if (cursor != null) {
               // Runs after success and after a caught failure alike, so the cursor is released on
               // every path once it was opened.
               cursor.close();
            }
         }
      }

      return calendarsByAccount;
   }

   public static final AppCalendarEvent getNextEvent(Context context, Set<String> calendarIds) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(calendarIds, "calendarIds");
      AppCalendarEvent nextEvent = null;
      if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR") == 0) {
         Cursor cursor = null;
         try {
            // Quotes each id with Quote and joins them with commas inside parentheses; the limit
            // of -1 means nothing is truncated. For example, ids {"3","7"} become ('3','7'), in
            // set iteration order.
            String idList = CollectionsKt.joinToString((Iterable) calendarIds, ",", "(", ")", -1, "...", (Function1) Quote.INSTANCE);
            ContentResolver resolver = context.getContentResolver();
            // only instances within the next 12 hours
            Uri.Builder uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            // The Instances URI takes the window start and end as appended path segments, here now
            // and now plus 12 hours in milliseconds.
            ContentUris.appendId(uriBuilder, System.currentTimeMillis());
            ContentUris.appendId(uriBuilder, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(12));
            // Keeps instances of the chosen calendars that have a non-empty location and begin at
            // or after now, so an event already under way is skipped even if it overlaps the
            // window; begin ASC puts the soonest first.
            cursor = resolver.query(uriBuilder.build(), new String[]{"event_id", "title", "eventLocation", "begin", "allDay"}, "calendar_id IN " + idList + " AND eventLocation IS NOT NULL AND eventLocation != \"\" AND begin >= ?", new String[]{String.valueOf(System.currentTimeMillis())}, "begin ASC");

            if (cursor != null && cursor.getCount() > 0) {
               // Only the first, earliest row is turned into the result.
               cursor.moveToFirst();
               int eventId = cursor.getInt(0);
               String title = cursor.getString(1);
               Intrinsics.checkExpressionValueIsNotNull((Object) title, "it.getString(1)");
               String rawLocation = cursor.getString(2);
               Intrinsics.checkExpressionValueIsNotNull((Object) rawLocation, "it.getString(2)");
               // Line breaks in a multi-line location become spaces, e.g. "Main St 1\nTown"
               // becomes "Main St 1 Town".
               String location = StringsKt.replace(rawLocation, "\n", " ", false);
               long begin = cursor.getLong(3);
               boolean allDay;
               if (cursor.getInt(4) == 1) {
                  allDay = true;
               } else {
                  allDay = false;
               }

               nextEvent = new AppCalendarEvent(eventId, title, location, begin, allDay);
            }
         } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("Exception while getting next event: ").append(e);
            // Any failure, including a null title or location, yields null; the finally block
            // still closes the cursor.
            return null;
         } finally {
            if (cursor != null) {
               cursor.close();
            }
         }
      }

      return nextEvent;
   }

}
