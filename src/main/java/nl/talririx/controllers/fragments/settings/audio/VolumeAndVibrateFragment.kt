/*
 * Shows audio and vibration settings backed by AppPreferences. onAttach fetches the system
 * Vibrator, and onViewCreated logs a screen event and registers the scroll view. onStart reads
 * each stored preference into its row and attaches the click listeners, so the rows are refilled
 * from storage every time the screen is started. Vibration is cancelled in onStop, and also in
 * onPause on tablets. The companion object gives the listener classes access to the vibrator, to
 * vibrate and to navigation.
 */
package nl.talririx.controllers.fragments.settings.audio

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment
import nl.talririx.fmcore.analytics.logEvent
import nl.talririx.util.AppPreferences
import nl.talririx.util.ScreenUtils
import nl.talririx.views.nightmode.NightmodeRadioGroup
import nl.talririx.views.nightmode.NightmodeScrollView
import nl.talririx.views.settings.SettingsNormalLayout
import nl.talririx.views.settings.SettingsSoundDelaySlider
import android.support.v4.app.Fragment

// Support-library fragments have no requireView(); the view must exist when this is called.
private fun Fragment.requireView(): View = view!!

class VolumeAndVibrateFragment : BaseSettingsFragment() {
  /**
   * Set in onAttach and read by the listener classes through the companion object; every use goes
   * through ?., so while it is null, vibrate and cancel do nothing.
   */
  internal var vibrator: Vibrator? = null

  override fun getTitle(): String? {
    return getString(R.string.sound_options)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.setting_volume_and_vibrate, container, false)
  }

  override fun onViewCreated(resultView: View, savedInstanceState: Bundle?) {
    super.onViewCreated(resultView, savedInstanceState)

    logEvent("settings - audio - screen")

    /**
     * Set scrollview
     */
    setScrollView(requireView().findViewById<NightmodeScrollView>(ViewIds.settingsScrollView))
  }

  override fun onStart() {
    super.onStart()

    /**
     * Determine vibrate mode
     */
    val vibrateShort = AppPreferences.getBoolean(activity, AppPreferences.signalVibrate)
    val vibrateLong = AppPreferences.getBoolean(activity, AppPreferences.signalVibrateLong)

    /**
     * Set correct vibrate mode
     */
    when {
      // The long flag wins when both flags are set; with neither set, the radio group falls back
      // to the Never option.
      vibrateLong -> requireView().findViewById<NightmodeRadioGroup>(ViewIds.vibrateRadioGroup).check(R.id.settingVibrateLong)
      vibrateShort -> requireView().findViewById<NightmodeRadioGroup>(ViewIds.vibrateRadioGroup).check(R.id.settingVibrateShort)
      else -> requireView().findViewById<NightmodeRadioGroup>(ViewIds.vibrateRadioGroup).check(R.id.settingVibrateNever)
    }
    // Attached after the check() call above, so that initial selection is not delivered to this
    // new listener.
    requireView().findViewById<NightmodeRadioGroup>(ViewIds.vibrateRadioGroup).setOnCheckedChangeListener(VibrateModeChangeListener(this))

    /**
     * Extra sound settings
     */
    val settingAudioOutput = requireView().findViewById<SettingsNormalLayout>(ViewIds.forceSpeakerSetting)
    // Each row reads its preference through its own view context, and its secondary text mirrors
    // the stored value.
    val forceSpeaker = AppPreferences.getBoolean(settingAudioOutput.context, AppPreferences.forceSpeaker)
    settingAudioOutput.setSecondaryText(getString(if (forceSpeaker) R.string.common_enabled else R.string.common_disabled))
    settingAudioOutput.setOnClickListener(SoundOutputClickListener(this))

    val settingAudioMode = requireView().findViewById<SettingsNormalLayout>(ViewIds.audioStreamSetting)
    val forceMediaStream = AppPreferences.getBoolean(settingAudioMode.context, AppPreferences.forceMediaStream)
    settingAudioMode.setSecondaryText(
      getString(
        when {
          // The media stream flag takes precedence over the alarm stream flag; the row reads
          // automatic only when both are off.
          forceMediaStream -> R.string.audiostream_media_short
          AppPreferences.getBoolean(settingAudioMode.context, AppPreferences.forceAlarmStream) -> R.string.audiostream_alarm_short
          else -> R.string.audiostream_automatic
        }
      )
    )
    settingAudioMode.setOnClickListener(SoundModeClickListener(this))

    val settingStartupSound = requireView().findViewById<SettingsNormalLayout>(ViewIds.startupSoundSetting)
    settingStartupSound.switchOnOff.isChecked = AppPreferences.getBoolean(settingStartupSound.context, AppPreferences.startupSound)
    // The startup-sound and mute-while-calling listeners receive the row itself rather than the
    // fragment, unlike the other rows.
    settingStartupSound.setOnClickListener(StartupSoundToggleListener(settingStartupSound))

    val settingSpeechSound = requireView().findViewById<SettingsNormalLayout>(ViewIds.signalSpeechSetting)
    val enableSpeechSound = AppPreferences.getBoolean(settingSpeechSound.context, AppPreferences.signalSpeechAll)
    settingSpeechSound.setSecondaryText(getString(if (enableSpeechSound) R.string.common_enabled else R.string.common_disabled))
    settingSpeechSound.setOnClickListener(TextToSpeechClickListener(this))

    val settingRing = requireView().findViewById<SettingsNormalLayout>(ViewIds.audioProfileSetting)
    // simulateCallFix selects which Bluetooth profile label is shown: true shows HSP and false
    // shows A2DP.
    val simulateCall = AppPreferences.getBoolean(settingRing.context, AppPreferences.simulateCallFix)
    settingRing.setSecondaryText(getString(if (simulateCall) R.string.audio_hsp else R.string.audio_a2dp))
    settingRing.setOnClickListener(BluetoothProfileClickListener(this))

    // The frontSpeakerFix flag drives both the switch state and whether the delay slider is shown
    // at all.
    val delayEnabled = AppPreferences.getBoolean(context, AppPreferences.frontSpeakerFix)
    requireView().findViewById<SettingsNormalLayout>(ViewIds.soundDelaySetting).switchOnOff.isChecked = delayEnabled
    requireView().findViewById<SettingsSoundDelaySlider>(ViewIds.soundDelaySlider).visibility = if (delayEnabled) View.VISIBLE else View.GONE
    requireView().findViewById<SettingsNormalLayout>(ViewIds.soundDelaySetting).setOnClickListener(SoundDelayToggleListener(this))

    val settingCalling = requireView().findViewById<SettingsNormalLayout>(ViewIds.muteWhileCallingSetting)
    settingCalling.switchOnOff.isChecked = AppPreferences.getBoolean(settingCalling.context, AppPreferences.muteSoundWhileCalling)
    settingCalling.setOnClickListener(MuteWhileCallingToggleListener(settingCalling))
  }

  override fun onPause() {
    // On tablets, vibration stops as soon as the screen pauses; on other devices it can continue
    // until onStop cancels it.
    if (ScreenUtils.isTablet()) {
      vibrator?.cancel()
    }
    super.onPause()
  }

  override fun onStop() {
    vibrator?.cancel()
    super.onStop()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  // =========================================================================================================
  // Util methods
  // =========================================================================================================

  /**
   * Do the actual vibration.
   *
   * @param milis the amount of ms to vibrate for
   */
  internal fun vibrate(milis: Long) {
    // From API 26 on, a one-shot VibrationEffect is used, where -1 selects the device's default
    // amplitude; older versions use the duration-only call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator?.vibrate(VibrationEffect.createOneShot(milis, -1))
    } else {
      vibrator?.vibrate(milis)
    }
  }

  // Static entry points for the listener classes of this screen.
  companion object {
    /**
     * Each helper forwards to the instance member; openScreen passes the type on to
     * navigateToFragment from the base class.
     */
    @JvmStatic fun getVibrator(fragment: VolumeAndVibrateFragment): Vibrator? = fragment.vibrator
    @JvmStatic fun vibrate(fragment: VolumeAndVibrateFragment, milis: Long) = fragment.vibrate(milis)
    @JvmStatic fun openScreen(fragment: VolumeAndVibrateFragment, type: Int) = fragment.navigateToFragment(type)
  }
}
