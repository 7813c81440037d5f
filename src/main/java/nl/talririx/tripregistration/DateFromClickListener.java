/*
 * Opens a date picker, preset to the current start date, when the export start-date view is
 * tapped; the chosen day goes to a DateFromPickedListener, which stores it on the
 * TripExportActivity.
 */
package nl.talririx.tripregistration;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import be.landeto.touringmobilis.R;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

final class DateFromClickListener implements View.OnClickListener {
   final Activity hostActivity;
   final TripExportActivity activity;

   @Override
   public final void onClick(View view) {

      DateFromPickedListener pickedListener = new DateFromPickedListener(this);
      // The picker opens on the current start date.
      DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                                     pickedListener, activity.fromDate.get(Calendar.YEAR), activity.fromDate.get(Calendar.MONTH), activity.fromDate.get(Calendar.DAY_OF_MONTH));

      datePickerDialog.setAccentColor(ContextCompat.getColor(hostActivity, R.color.datepickercolor));

      // set() changes only year, month and day, so the earliest allowed day keeps the current time
      // of day.
      Calendar cal = Calendar.getInstance();
      cal.set(2017, Calendar.FEBRUARY, 1);

      datePickerDialog.setMinDate(cal);
      // The upper bound is now, so future days cannot be picked.
      datePickerDialog.setMaxDate(Calendar.getInstance());

      datePickerDialog.setThemeDark(false);
      datePickerDialog.show(hostActivity.getFragmentManager(), "");
   }

   DateFromClickListener(TripExportActivity activity, Activity hostActivity) {

      this.activity = activity;
      this.hostActivity = hostActivity;
   }
}
