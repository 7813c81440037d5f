/*
 * restoreScrollPosition copies the stored vehicle type, dimensions, weights and trailer flag into
 * view fields that a subclass binds, and attaches a handler to each. Numeric edits go through
 * saveIntegerSetting, which parses and stores the text. On success the field is redrawn from the
 * stored value. The trailer switch toggles the stored flag and shows or hides the trailer weight
 * field to match.
 */
package nl.talririx.controllers.fragments.settings.cits;

import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.data.model.VehicleType;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.RegistrationManager;
import nl.talririx.views.settings.SettingsEditTextLayout;
import nl.talririx.views.settings.SettingsNormalLayout;

/**
 * Edits vehicle type, size, weight and trailer settings; each numeric save also calls
 * RegistrationManager.updateIfRegistered.
 */
public class VehicleSettingsFragment extends BaseSettingsFragment {

  /**
   * A subclass assigns these view fields before restoreScrollPosition runs. They are null outside
   * the lifetime of the bound view.
   */
  protected View mainView;

  protected SettingsNormalLayout vehicleTypeLayout;

  protected SettingsEditTextLayout heightLayout, widthLayout, weightLayout, trailerWeightLayout;

  protected SettingsNormalLayout trailerSwitchLayout;

  protected final void restoreScrollPosition() {
    //Vehicle type
    VehicleType vehicleType2 = VehicleType.valueOf(AppPreferences.getString(getContext(), AppPreferences.vehicleType));
    vehicleTypeLayout.setSecondaryText(vehicleType2.getLabel(getContext()));
    vehicleTypeLayout.setOnClickListener(this::onVehicleTypeClick);

    //Height
    int height = AppPreferences.getInt(getContext(), AppPreferences.vehicleHeight);
    heightLayout.setValue(height);
    heightLayout.textEditListener = this::onHeightChanged;

    //Width
    int width = AppPreferences.getInt(getContext(), AppPreferences.vehicleWidth);
    widthLayout.setValue(width);
    widthLayout.textEditListener = this::onWidthChanged;

    //Weight
    int weight = AppPreferences.getInt(getContext(), AppPreferences.vehicleWeight);
    weightLayout.setValue(weight);
    weightLayout.textEditListener = this::onWeightChanged;

    // Trailer
    trailerSwitchLayout.switchOnOff.setChecked(AppPreferences.getBoolean(getContext(), AppPreferences.vehicleTrailer));
    trailerSwitchLayout.setOnClickListener(this::onTrailerSwitchClicked);

    // Visibility follows the stored flag, so without a trailer the weight field is GONE and takes
    // no space.
    boolean hasTrailer = AppPreferences.getBoolean(getContext(), AppPreferences.vehicleTrailer);
    trailerWeightLayout.setVisibility(hasTrailer ? View.VISIBLE : View.GONE);
    int trailerWeight = AppPreferences.getInt(getContext(), AppPreferences.vehicleWeightTrailer);
    trailerWeightLayout.setValue(trailerWeight);
    trailerWeightLayout.textEditListener = this::onTrailerWeightChanged;
  }

  private void onVehicleTypeClick(View v) {
    navigateToFragment(23);
  }

  /**
   * Returns whether the text was accepted. On success the field is reset from the stored int, so
   * "007" is saved and shown as 7, and an empty field becomes 0.
   */
  private boolean onHeightChanged(String newValue) {
    if (saveIntegerSetting(AppPreferences.vehicleHeight, newValue)) {
        heightLayout.setValue(AppPreferences.getInt(getContext(), AppPreferences.vehicleHeight));
        return true;
    } else {
        return false;
    }
  }

  private boolean onWidthChanged(String newValue) {
    if (saveIntegerSetting(AppPreferences.vehicleWidth, newValue)) {
        widthLayout.setValue(AppPreferences.getInt(getContext(), AppPreferences.vehicleWidth));
        return true;
    } else {
        return false;
    }
  }

  private boolean onWeightChanged(String newValue) {
    if (saveIntegerSetting(AppPreferences.vehicleWeight, newValue)) {
        weightLayout.setValue(AppPreferences.getInt(getContext(), AppPreferences.vehicleWeight));
        return true;
    } else {
        return false;
    }
  }

  private void onTrailerSwitchClicked(View v) {
    // The new state negates the stored flag rather than reading the switch widget. For example,
    // stored false gives true: the weight field appears, true is saved and the switch is checked.
    boolean hasTrailer = !AppPreferences.getBoolean(getContext(), AppPreferences.vehicleTrailer);
    trailerWeightLayout.setVisibility(hasTrailer ? View.VISIBLE : View.GONE);
    AppPreferences.setBoolean(getContext(), AppPreferences.vehicleTrailer, hasTrailer);
    trailerSwitchLayout.switchOnOff.setChecked(hasTrailer);

    heightLayout.editText.clearFocus();
    widthLayout.editText.clearFocus();
    weightLayout.editText.clearFocus();
  }

  private boolean onTrailerWeightChanged(String newValue) {
    if (saveIntegerSetting(AppPreferences.vehicleWeightTrailer, newValue)) {
      trailerWeightLayout.setValue(AppPreferences.getInt(getContext(), AppPreferences.vehicleWeightTrailer));
      return true;
    } else {
      return false;
    }
  }

  private boolean saveIntegerSetting(KeyedValue<Integer> key, String newValue) {
    int intVal;
    try {
      // Empty text counts as 0. Text parseInt rejects, such as "abc" or "3000000000" (beyond int
      // range), throws NumberFormatException and returns false with nothing stored.
      if (!newValue.equals("")) {
        intVal = Integer.parseInt(newValue);
      } else {
        intVal = 0;
      }
      AppPreferences.setInt(getContext(), key, intVal);
      // Runs only after a successful store, so rejected input never triggers a registration
      // update.
      RegistrationManager.updateIfRegistered(getContext());

      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  @Override
  public final String getTitle() {
    return getString(R.string.vehicle_title);
  }
}
