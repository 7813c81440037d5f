/*
 * Stores the day chosen in the end-date picker as the activity's toDate and writes it into the
 * end-date view, whose non-empty text makes getSelectedTrips apply a date range.
 */
package nl.talririx.tripregistration;

import java.text.DateFormat;
import java.util.Calendar;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeTextView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

final class DateToPickedListener implements DatePickerDialog.OnDateSetListener {
   final DateToClickListener listener;

   @Override
   public final void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
      TripExportActivity activity = this.listener.activity;
      Calendar cal = Calendar.getInstance();
      cal.set(year, month, dayOfMonth);

      // Assigning a new Calendar ends any sharing of one object between toDate and fromDate set up
      // in onCreate.
      activity.toDate = cal;
      NightmodeTextView dateToView = (NightmodeTextView)this.listener.activity._$_findCachedViewById(ViewIds.activityTripExportDateTo);

      DateFormat dateFormat = DateFormat.getDateInstance();
      dateToView.setText(dateFormat.format(this.listener.activity.toDate.getTime()));
   }

   DateToPickedListener(DateToClickListener clickListener) {
      this.listener = clickListener;
   }
}
