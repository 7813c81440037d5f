/*
 * Opens a date picker for the export end date when the end-date view is tapped, preset to the
 * activity's toDate, and passes the chosen day to a DateToPickedListener.
 */
package nl.talririx.tripregistration;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import be.landeto.touringmobilis.R;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

final class DateToClickListener implements View.OnClickListener {
   final Activity hostActivity;
   final TripExportActivity activity;

   @Override
   public final void onClick(View view) {
      DateToPickedListener pickedListener = new DateToPickedListener(this);
      DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            pickedListener, activity.toDate.get(Calendar.YEAR), activity.toDate.get(Calendar.MONTH), activity.toDate.get(Calendar.DAY_OF_MONTH));

      datePickerDialog.setAccentColor(ContextCompat.getColor(hostActivity, R.color.datepickercolor));
      // The start date is the lower bound, so an end earlier than the chosen start cannot be
      // picked; with no start picked, this is the Calendar created with the activity.
      datePickerDialog.setMinDate(activity.fromDate);
      datePickerDialog.setMaxDate(Calendar.getInstance());
      datePickerDialog.setThemeDark(false);
      datePickerDialog.show(hostActivity.getFragmentManager(), "");
   }

   DateToClickListener(TripExportActivity activity, Activity hostActivity) {
      this.activity = activity;
      this.hostActivity = hostActivity;
   }
}
