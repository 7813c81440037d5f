/*
 * Stores the day chosen in the start-date picker as the activity's fromDate and writes it into the
 * start-date view; that view's non-empty text is what getSelectedTrips takes as a picked start.
 */
package nl.talririx.tripregistration;

import java.text.DateFormat;
import java.util.Calendar;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeTextView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

final class DateFromPickedListener implements DatePickerDialog.OnDateSetListener {
   final DateFromClickListener listener;

   @Override
   public final void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
      TripExportActivity activity = this.listener.activity;
      Calendar cal = Calendar.getInstance();
      // Only the date fields are set, so the stored start keeps the current time of day rather
      // than midnight.
      cal.set(year, month, dayOfMonth);

      activity.fromDate = cal;
      NightmodeTextView dateFromView = (NightmodeTextView)this.listener.activity._$_findCachedViewById(ViewIds.activityTripExportDateFrom);

      DateFormat dateFormat = DateFormat.getDateInstance();
      dateFromView.setText(dateFormat.format(this.listener.activity.fromDate.getTime()));
   }

   DateFromPickedListener(DateFromClickListener clickListener) {
      this.listener = clickListener;
   }
}
