/*
 * Builds a settings screen for parking-session notifications with an on/off row, a description
 * naming the current interval, and a multi-check list of four interval choices. onViewCreated
 * loads the interval labels first, then maps each label to an IntervalAction in intervalActions.
 * It then reads the stored interval and enabled flag from AppPreferences to fill the views. Taps
 * go through the two nested listener classes back into the fragment, which writes AppPreferences
 * and refreshes the views.
 */
package nl.talririx.controllers.fragments.settings.advanced.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment
import nl.talririx.util.AppPreferences
import nl.talririx.views.settings.SettingsMultiCheckLayout
import nl.talririx.views.settings.SettingsNormalLayout

// Support-library fragments have no requireView(); the view must exist when this is called.
private fun android.support.v4.app.Fragment.requireView(): android.view.View = view!!

class ParkingNotificationFragment : BaseSettingsFragment() {
  /**
   * Maps each visible interval label to the action run when it is chosen; LinkedHashMap keeps
   * insertion order, so the choices are handed over as 15, 30, 60, 120, and two identical label
   * strings would collapse into one entry.
   */
  private val intervalActions = LinkedHashMap<String, Runnable>()

  /**
   * Localized interval labels, cached so getIntervalLabel and IntervalAction can turn a stored
   * number back into text; they stay null until onViewCreated fills them.
   */
  private var interval15Text: String? = null
  private var interval30Text: String? = null
  private var interval60Text: String? = null
  private var interval120Text: String? = null

  override fun getTitle(): String {
    return getString(R.string.menu_parking)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_settings_parking, container, false)
  }

  override fun onViewCreated(resultView: View, savedInstanceState: Bundle?) {
    // Setup interval mapping
    interval15Text = getString(R.string.parking_4411_notification_interval_15)
    interval30Text = getString(R.string.parking_4411_notification_interval_30)
    interval60Text = getString(R.string.parking_4411_notification_interval_60)
    interval120Text = getString(R.string.parking_4411_notification_interval_120)

    val interval15 = interval15Text
    val interval30 = interval30Text
    val interval60 = interval60Text
    val interval120 = interval120Text
    if (interval15 != null && interval30 != null && interval60 != null && interval120 != null) {
      intervalActions[interval15] = IntervalAction(this, 15)
      intervalActions[interval30] = IntervalAction(this, 30)
      intervalActions[interval60] = IntervalAction(this, 60)
      intervalActions[interval120] = IntervalAction(this, 120)
    }

    // The stored interval picks the label: a stored 30 yields interval30Text, while any value
    // other than 15, 30, 60 or 120 yields an empty label, so the description gets an empty insert.
    val intervalLong = AppPreferences.getLong(
        context,
        AppPreferences.parkingActiveSessionNotificationInterval
    )
    val intervalLabel = getIntervalLabel(intervalLong)
    requireView().findViewById<TextView>(ViewIds.notificationDescriptionText).text =
        String.format(getString(R.string.parking_4411_notification_settings_description), intervalLabel?.toLowerCase())
    val settingNotificationIntervals = requireView().findViewById<SettingsMultiCheckLayout>(ViewIds.parkingNotificationTimeMultiCheck)
    settingNotificationIntervals.alternateStyle = true

    // The list receives the whole label-to-action map together with the label of the stored
    // interval.
    settingNotificationIntervals.showItems(intervalActions, intervalLabel)

    requireView().findViewById<SettingsNormalLayout>(ViewIds.parkingNotificationSetting).setOnClickListener(NotificationToggleListener(this))
    // The switch is set from the stored flag before updateNotificationViews runs, which shows or
    // hides the interval views and writes that same flag back.
    requireView().findViewById<SettingsNormalLayout>(ViewIds.parkingNotificationSetting).switchOnOff.isChecked = AppPreferences.getBoolean(context, AppPreferences.parkingActiveSessionNotificationEnabled)
    updateNotificationViews(requireView().findViewById<SettingsNormalLayout>(ViewIds.parkingNotificationSetting).switchOnOff.isChecked)
  }

  // =========================================================================================================
  // Util methods
  // =========================================================================================================
  private fun updateNotificationViews(isEnabled: Boolean) {
    requireView().findViewById<SettingsMultiCheckLayout>(ViewIds.parkingNotificationTimeMultiCheck).visibility = if (isEnabled) View.VISIBLE else View.GONE
    requireView().findViewById<TextView>(ViewIds.notificationDescriptionText).visibility = if (isEnabled) View.VISIBLE else View.GONE
    AppPreferences.setBoolean(context, AppPreferences.parkingActiveSessionNotificationEnabled, isEnabled)
  }

  /**
   * Reverse lookup from a stored interval to its cached label; it returns null only if
   * onViewCreated has not yet loaded the labels.
   */
  private fun getIntervalLabel(interval: Long): String? {
    return when (interval) {
      15L -> interval15Text
      30L -> interval30Text
      60L -> interval60Text
      120L -> interval120Text
      else -> ""
    }
  }

  private fun saveInterval(interval: Long) {
    AppPreferences.setLong(context, AppPreferences.parkingActiveSessionNotificationInterval, interval)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Any tap on the row flips the switch itself, then the fragment syncs visibility and saves the
   * new state; for example, a checked switch becomes unchecked and the interval list and
   * description are hidden.
   */
  private class NotificationToggleListener internal constructor(private val fragment: ParkingNotificationFragment) : View.OnClickListener {

    override fun onClick(v: View) {
      val component = fragment.requireView().findViewById<SettingsNormalLayout>(ViewIds.parkingNotificationSetting)
      component.switchOnOff.isChecked = !component.switchOnOff.isChecked
      fragment.updateNotificationViews(component.switchOnOff.isChecked)
    }
  }


  /**
   * Bound to one interval value: running it stores that value and rewrites the description, so
   * choosing the 60 entry saves 60 and inserts interval60Text in lower case.
   */
  private class IntervalAction internal constructor(private val fragment: ParkingNotificationFragment, private val interval: Long) : Runnable {
    override fun run() {
      fragment.saveInterval(interval)
      fragment.requireView().findViewById<TextView>(ViewIds.notificationDescriptionText).text =
          String.format(fragment.getString(R.string.parking_4411_notification_settings_description), fragment.getIntervalLabel(interval)?.toLowerCase())
    }
  }
}
