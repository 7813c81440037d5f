/*
 * Shows a full-screen welcome dialog for a country id. It picks one of three layouts, fills in the
 * title and region text, and lets the user opt that country out of future pop-ups through a
 * checkbox backed by a stored set of country codes. Each start speaks the country's welcome
 * message by text-to-speech, except for id 37. A CloseCountDownTimer may close the dialog after 30
 * seconds. Every cancel, whether from the close button or the timer, runs onCancel, which stores
 * false for the first-pop-up preference and stops the timer.
 */
package nl.talririx.controllers.dialogs.flitspaal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.Set;

import nl.talririx.fmcore.audio.SoundQueuePlayer;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.RegionText;

public final class EuropeModeDialog extends Dialog implements DialogInterface.OnCancelListener {
  /**
   * A boxed id, compared with equals(37) and unboxed for Countries lookups, so it must not be
   * null.
   */
  private final Integer countryId;
  /**
   * The constructor sets this to true, so the speech check in onStart in practice depends on the
   * country id alone.
   */
  private boolean shouldTrackView = false;
  /**
   * Null unless onCreate started the countdown; onStop and onCancel check for null before
   * cancelling it.
   */
  private CountDownTimer countDownTimer;
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
    this.requestWindowFeature(1);
    // Country id 37 gets the layout for an unknown country
    if (Countries.isSupportedCountry(this.countryId.intValue())) {
      this.setContentView(R.layout.dialog_welcome_supported_country);
    } else if (this.countryId.equals(37)) {
      this.setContentView(R.layout.dialog_speedcams_europe_unknown);
    } else {
      this.setContentView(R.layout.dialog_speedcams_europe);
    }

    TextView title = (TextView)this.findViewById(R.id.title);
    TextView regionTxt = (TextView)this.findViewById(R.id.content);
    final Button closeButton = (Button)this.findViewById(R.id.closeButton);
    CheckBox dontShowCheckBox = (CheckBox)this.findViewById(R.id.dontShowCheckBox);
    // Id 37 shows the app name as its title; any other id formats the country name into the title
    // string.
    String titleTxt = this.countryId.equals(Integer.valueOf(37)) ?  getContext().getString(R.string.app_name) : getContext().getString(R.string.europe_mode_title, Countries.getCountryName(this.countryId));
    String regionText = RegionText.getRegionText(this.countryId, getContext());
    if (title != null) {
      title.setText((CharSequence)titleTxt);
    }

    if (regionTxt != null) {
      regionTxt.setText((CharSequence)regionText);
    }

    if (closeButton != null) {
      closeButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
        public final void onClick(View it) {
          EuropeModeDialog.this.onCloseClicked(it);
        }
      }));
    }

    if (dontShowCheckBox != null) {
      Set<String> ignoredSet = AppPreferences.getStringSet(getContext(), AppPreferences.ignoreCountriesPopup);
      String countryCode = Countries.getCode(this.countryId);
      if (ignoredSet.contains(countryCode)) {
        dontShowCheckBox.setChecked(true);
      }

      // The box is ticked before this listener is attached, so restoring the saved state does not
      // call onDontShowChanged and write the preference back.
      dontShowCheckBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
          EuropeModeDialog.this.onDontShowChanged(button, isChecked);
        }
      }));
    }

    // -1 is MATCH_PARENT for both width and height, so the dialog fills the window.
    this.getWindow().setLayout(-1, -1);
    // Worked case: for an unsupported country, while firstEuropeModePopUp reads true, no timer
    // starts and the dialog stays until closed. Once a cancel has stored false, or for any
    // supported country, the 30-second countdown starts.
    if (!AppPreferences.getBoolean(getContext(), AppPreferences.firstEuropeModePopUp)
         || Countries.isSupportedCountry(this.countryId.intValue())) {
      this.countDownTimer = new CloseCountDownTimer(this, closeButton);
      this.countDownTimer.start();
    }

    // Registering itself sends every cancel(), from the close button or the timer, through
    // onCancel.
    this.setOnCancelListener((DialogInterface.OnCancelListener)this);
  }

  private void onCloseClicked(View view) {
    cancel();
  }

  /**
   * Reads the stored set, adds or removes this country's code, and writes the whole set back on
   * each toggle; adding a code that is already there, or removing one that is absent, leaves the
   * set as it was.
   */
  private void onDontShowChanged(CompoundButton button, boolean isChecked) {
    Set<String> ignoredSet = AppPreferences.getStringSet(getContext(), AppPreferences.ignoreCountriesPopup);
    if (isChecked) {
      ignoredSet.add(Countries.getCode(this.countryId));
    } else {
      ignoredSet.remove(Countries.getCode(this.countryId));
    }
    AppPreferences.setStringSet(getContext(), AppPreferences.ignoreCountriesPopup, ignoredSet);
  }

  @Override
  protected final void onStart() {
    super.onStart();
    if (this.shouldTrackView && !this.countryId.equals(37)) {
      SoundQueuePlayer player = SoundQueuePlayer.Companion.getInstance(getContext());
      String welcomeMessage = Countries.getWelcomeMessage(this.countryId.intValue(), getContext());
      SoundQueuePlayer.playTts(player, welcomeMessage);
    }

  }

  /**
   * Stops the countdown so onFinish cannot fire after the dialog has stopped.
   */
  @Override
  protected final void onStop() {
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
    }

    super.onStop();
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // Storing false here means a later EuropeModeDialog starts its countdown even for an
    // unsupported country.
    AppPreferences.setBoolean(this.getContext(), AppPreferences.firstEuropeModePopUp, Boolean.valueOf(false));
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
    }

  }

  public EuropeModeDialog(Context context, Integer countryId) {
    super(context, R.style.Theme_Talririx_NoTitleBar_Fullscreen);
    this.countryId = countryId;
    this.shouldTrackView = true;
  }
}
