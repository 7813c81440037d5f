/*
 * Turns the picked date into a Calendar and passes it to the account's loadByDate, along with a
 * BirthdateUpdateCallback holding the same Calendar for display.
 */
package nl.talririx.controllers.fragments.account

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar

internal class DatePickedListener(val birthdateClick: BirthdateClickListener) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val date = Calendar.getInstance()
        // Hour, minute and second keep the current time of day.
        date.set(year, monthOfYear, dayOfMonth)
        birthdateClick.fragment.account.loadByDate(date.time,
                BirthdateUpdateCallback(this, date))
    }
}
