/*
 * Shows the motion auto start settings screen. When Play services are missing, it shows an error
 * dialog, disables the switch and hides the behaviour options. Otherwise it loads the motion auto
 * start flag and the background flag from preferences, then wires a row click that flips the flag
 * and a pair of mutually exclusive radio buttons. The three behaviour views (the container, its
 * parent and the description) are shown or hidden together, following the stored flag.
 */
package nl.talririx.controllers.fragments.settings.autostart;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.PlayServicesChecker;
import nl.talririx.logging.ReportLogger;
import nl.talririx.views.settings.SettingsNormalLayout;

public class MotionAutoStartFragment extends BaseSettingsFragment {

    /**
     * This tag is passed with each ReportLogger message from this screen.
     */
    private static final String TAG = "c";
    private AppCompatRadioButton backgroundRadio;
    private AppCompatRadioButton foregroundRadio;
    private LinearLayout behaviourContainer;
    private View behaviourParentContainer;
    private TextView description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_motion_autostart, container, false);
        this.scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        // Views are looked up once and kept in fields because the click and radio handlers use
        // them later.
        foregroundRadio = (AppCompatRadioButton) view.findViewById(R.id.autoStartInForeground);
        backgroundRadio = (AppCompatRadioButton) view.findViewById(R.id.autoStartInBackground);

        behaviourContainer = (LinearLayout) view.findViewById(R.id.autoStartBehaviourContainer);
        description = (TextView) view.findViewById(R.id.newTxtDescription);

        behaviourParentContainer = view.findViewById(R.id.autoStartBehaviourParentContainer);

        SettingsNormalLayout toggleAutoStart = (SettingsNormalLayout) view.findViewById(R.id.toggleAutoStart);

        // Without Play services, no click or radio listeners are attached in this branch, so the
        // screen does not respond to input.
        if(!PlayServicesChecker.isPlayServicesAvailable(getContext())){
            ReportLogger.getLogger().info(TAG, "Play services not available!");

            // The dialog needs a context. If there is none, the dialog is skipped, but the switch
            // is still disabled below.
            if(getContext()!=null) {
                TextInputDialogBuilder fmDialogBuilder = new TextInputDialogBuilder(getContext());
                fmDialogBuilder.setTitle(R.string.common_oops)
                        .setMessage(R.string.function_not_available_on_phone)
                        .setNegativeButton(R.string.action_ok, (dialog, which) -> dialog.cancel());

                fmDialogBuilder.show();
            }
            ReportLogger.getLogger().info(TAG, "Alert shown!");

            toggleAutoStart.switchOnOff.setEnabled(false);
            // Only the inner container is hidden here, while the parent container and the
            // description keep the visibility set in the layout.
            behaviourContainer.setVisibility(View.GONE);

        }else {
            // The switch shows the stored flag. Toggling happens through the row click below, not
            // through a switch listener.
            toggleAutoStart.switchOnOff.setChecked(AppPreferences.getBoolean(getActivity(), AppPreferences.motionAutoStart));
            toggleAutoStart.setOnClickListener(v -> toggleMotionAutoStart(toggleAutoStart, v));

            // The behaviour section's visibility follows the same stored flag, read again here.
            if (AppPreferences.getBoolean(getActivity(), AppPreferences.motionAutoStart)) {
                behaviourContainer.setVisibility(View.VISIBLE);
                behaviourParentContainer.setVisibility(View.VISIBLE);
                description.setVisibility(View.VISIBLE);
            } else {
                behaviourContainer.setVisibility(View.GONE);
                behaviourParentContainer.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
            }

            boolean autoStartInBg = AppPreferences.getBoolean(getActivity(), AppPreferences.motionAutoStartBg);
            // One stored flag selects exactly one radio button. The listeners are attached
            // afterwards, so this initial setup neither writes preferences nor logs events.
            backgroundRadio.setChecked(autoStartInBg);
            foregroundRadio.setChecked(!autoStartInBg);
            backgroundRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onBackgroundChecked(buttonView, isChecked));
            foregroundRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onForegroundChecked(buttonView, isChecked));
        }

        return view;
    }

    private void toggleMotionAutoStart(SettingsNormalLayout toggleAutoStart, View view) {
        // Reads the stored flag, stores its inverse and shows it on the switch. For example, a
        // stored true becomes false and the three behaviour views are hidden.
        boolean current = AppPreferences.getBoolean(getContext(), AppPreferences.motionAutoStart);
        AppPreferences.setBoolean(getContext(), AppPreferences.motionAutoStart, !current);
        toggleAutoStart.switchOnOff.setChecked(!current);
        // !current is the new value, so showing the views means the flag has just been turned on.
        if (!current) {
            behaviourContainer.setVisibility(View.VISIBLE);
            behaviourParentContainer.setVisibility(View.VISIBLE);
            description.setVisibility(View.VISIBLE);
        } else {
            behaviourContainer.setVisibility(View.GONE);
            behaviourParentContainer.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting background clears foreground and stores true. Unchecked events, such as the one
     * caused by the foreground handler clearing this button, are ignored, so the two handlers do
     * not call each other in a loop.
     */
    private void onBackgroundChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            foregroundRadio.setChecked(false);
            AppPreferences.setBoolean(getActivity(), AppPreferences.motionAutoStartBg, true);
            AnalyticsKt.logEventWithParams("setting - autostart motion - background or foreground",
                new AnalyticsParam("value", "true"));
        }
    }

    /**
     * Works like onBackgroundChecked but stores false. Both log under the same event name, with
     * the stored value as text.
     */
    private void onForegroundChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            backgroundRadio.setChecked(false);
            AppPreferences.setBoolean(getActivity(), AppPreferences.motionAutoStartBg, false);
            AnalyticsKt.logEventWithParams("setting - autostart motion - background or foreground",
                new AnalyticsParam("value", "false"));
        }
    }

    @Override
    public final String getTitle() {
        return getString(R.string.motion_start_header);
    }
}
