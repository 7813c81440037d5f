/*
 * Lets the user choose how many seconds ahead an alert fires for one category. onResume picks a
 * fixed list of second values for settingScreen, labels each with
 * IncidentSettingsMapper.getAdvanceTimeText, and passes them with the currently stored value's
 * label to the multi-check layout. Choosing an option runs onTimeSelected, which stores it,
 * returns to the previous screen and logs it.
 */
package nl.talririx.controllers.fragments.settings.advanced.alerts;

import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import java.util.LinkedHashMap;
import java.util.Map;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.IncidentSettingsMapper;
import nl.talririx.views.settings.SettingsMultiCheckLayout;

public class WhenSettingsFragment extends BaseSettingsFragment {

    /**
     * No default: without an argument it stays 0, which matches no case and shows no options.
     */
    protected int settingScreen;

    protected ScrollView scrollView;

    protected SettingsMultiCheckLayout seconds;

    protected final void restoreScrollPosition() {
        setScrollView(scrollView);
    }

    /**
     * Saves the choice, then pops back so the previous screen's onResume shows the new time; the
     * event value is the seconds with an "s" suffix, for example "20s".
     */
    private void onTimeSelected(final int seconds) {
        AppPreferences.set(getContext(), IncidentSettingsMapper.getIntPreference(settingScreen), Integer.valueOf(seconds));
        getActivity().onBackPressed();
        if (IncidentSettingsMapper.getRadiusAction(settingScreen) != null)
            AnalyticsKt.logEventWithParams(IncidentSettingsMapper.getRadiusAction(settingScreen), new AnalyticsParam("value", seconds + "s"));
    }

    @Override
    public final String getTitle() {
        return getString(R.string.when);
    }

    @Override
    public void onResume() {
        super.onResume();

        // selectable advance times in seconds, per setting screen
        final int[] values;
        // Screens not listed here get null values and therefore an empty list.
        switch (settingScreen) {
            case 11:
                values = new int[]{10, 20, 30};
                break;

            case 12:
                values = new int[]{10, 20};
                break;

            case 13:
                values = new int[]{10, 20};
                break;

            case 14:
                values = new int[]{0, 30, 60};
                break;

            case 17:
                values = new int[]{10, 20};
                break;

            case 29:
                values = new int[]{10, 20, 30};
                break;

            default:
                values = null;
        }

        if (values != null && IncidentSettingsMapper.getIntPreference(settingScreen) != null) {
            // LinkedHashMap keeps the array order, so {0, 30, 60} appears as three rows in that
            // order; the label is the key, so values with identical text would collapse into one
            // row.
            final Map<String, Runnable> runnableMap = new LinkedHashMap<>();
            final Integer optionId = AppPreferences.getInt(getContext(), IncidentSettingsMapper.getIntPreference(settingScreen));
            final String option = IncidentSettingsMapper.getAdvanceTimeText(getContext(), optionId);

            for (int value : values) {
                // Each lambda captures its own loop value, so each row stores the seconds it
                // shows.
                runnableMap.put(IncidentSettingsMapper.getAdvanceTimeText(getContext(), Integer.valueOf(value)), () -> onTimeSelected(value));
            }

            seconds.showItems(runnableMap, option);
        }
    }
}
