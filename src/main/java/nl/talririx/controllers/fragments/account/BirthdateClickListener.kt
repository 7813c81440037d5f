/*
 * Opens a date picker for the birthdate field of AccountEditProfileFragment when the view is
 * clicked. The picker starts on the account's stored date unless unknownLabel equals the unknown
 * string, in which case it starts on currentBirthdate. Choices run from 36,500 days ago up to now.
 * The chosen date goes to DatePickedListener, which keeps this listener so it can reach the
 * fragment and the label.
 */
package nl.talririx.controllers.fragments.account

import android.view.View
import be.landeto.touringmobilis.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import android.support.v4.content.ContextCompat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

internal class BirthdateClickListener(
        val fragment: AccountEditProfileFragment,
        val unknownLabel: String,
        val currentBirthdate: Date) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = fragment.context
        // Does nothing while the fragment has no context, as when it is not attached to an
        // activity.
        if (context != null) {
            val birthdateCalendar = Calendar.getInstance()
            birthdateCalendar.time = if (unknownLabel != fragment.getString(R.string.unknown))
                fragment.account.date else
                currentBirthdate
            // Calendar.MONTH is zero-based, and the picker takes and returns the month in the same
            // form.
            val datePickerDialog = DatePickerDialog.newInstance(
                    DatePickedListener(this),
                    birthdateCalendar.get(Calendar.YEAR),
                    birthdateCalendar.get(Calendar.MONTH),
                    birthdateCalendar.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.datepickercolor))
            datePickerDialog.setThemeDark(false)
            // earliest selectable date lies 100 years back
            val minDate = Calendar.getInstance()
            // 365 × 100 gives 36,500 days converted to milliseconds, with no leap days counted.
            minDate.time = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(365L * 100))
            datePickerDialog.minDate = minDate
            val maxDate = Calendar.getInstance()
            // The maximum is the current moment, so no future date can be picked.
            maxDate.time = Date(System.currentTimeMillis())
            datePickerDialog.maxDate = maxDate
            datePickerDialog.vibrate(false)
            datePickerDialog.show(fragment.activity?.fragmentManager, "Datepickerdialog")
        }
    }
}
