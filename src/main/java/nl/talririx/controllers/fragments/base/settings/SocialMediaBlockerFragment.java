package nl.talririx.controllers.fragments.base.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.dialogs.confirmation.ConfirmationDialog;
import nl.talririx.controllers.dialogs.information.InformationDialog;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.managers.notification.SocialMediaBlockers;
import nl.talririx.services.socialmediablocker.SocialMediaBlockerService;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

/**
 * Settings screen fragment which allows the user to change the social media blocker preference.
 */
public final class SocialMediaBlockerFragment extends BaseSettingsFragment {

    /**
     * Updates the on and off switch based on the fragment context.
     *
     * @param status The toggling status.
     */
    private final void setSwitchChecked(boolean status) {
        ((SettingsNormalLayout) findView(ViewIds.SETTINGS_SOCIAL_MEDIA_BLOCKER)).switchOnOff.setChecked(status);
    }

    /**
     * Checks if the listener is enabled and the blocker service is running.
     *
     * @return If the listener is enabled and the service is running.
     */
    private final boolean isBlockerAvailable() {
        // Both the listener check and a running service are required; either one alone counts as
        // unavailable.
        boolean serviceIsActive = SocialMediaBlockers.isListenerEnabled(getActivity());
        boolean serviceRunning = SocialMediaBlockerService.isRunning();

        if (serviceIsActive && serviceRunning) {
            return true;
        }
        return false;
    }

    /**
     * Updates the settings value based on state.
     *
     * @param status Whether the blocker service is on or off.
     */
    private final void applyBlockerState(boolean status) {
        // Check if the listener was enabled or not based on states
        boolean isEnabled = isBlockerAvailable() && status;
        saveBlockerSetting(isEnabled);
        // If this changes the switch, its checked-change listener re-enters applyBlockerState with
        // isEnabled. The second pass leaves the switch unchanged, so the recursion stops there.
        setSwitchChecked(isEnabled);
        toggleBlockerService(isEnabled);

        // If listener isn't enabled show alert dialog
        if (!isBlockerAvailable()) {
            showPermissionDialog();
        }
    }

    /**
     * If no permission is given, this will present an alert dialog so that permission can be granted within the phone's settings.
     */
    private final void showPermissionDialog() {
        Context context = getContext();
        if (context != null) {
            String title = context.getString(R.string.social_media_block_setting_permission);
            String message = context.getString(R.string.social_media_block_setting_permission_explanation);
            String positiveText = context.getString(R.string.social_media_block_setting_confirm_permission);
            String negativeText = context.getString(R.string.social_media_block_setting_dismiss_permission);
            // Confirming opens the listener settings and then closes the dialog.
            kotlin.jvm.functions.Function1<ConfirmationDialog, Unit> onConfirm = (closeDialog) -> {
                openSettings(this);
                closeDialog.cancel();
                return Unit.INSTANCE;
            };
            ConfirmationDialog dialog = new ConfirmationDialog(context, title, message, false, positiveText, negativeText, onConfirm, (byte) 0);

            dialog.show();
        }
    }

    /**
     * Saves the blocker's enabled state to {@link AppPreferences#BLOCK_SOCIAL_MEDIA} and logs the change.
     *
     * @param status If the switch's state is on or off.
     */
    private final void saveBlockerSetting(boolean status) {
        AppPreferences.setBoolean(getContext(), AppPreferences.blockSocialMedia, Boolean.valueOf(status));
        // Logs the value actually applied, "true" or "false", not the one requested.
        AnalyticsKt.logEventWithParams("setting - social media blocker - toggle", new AnalyticsParam("value", String.valueOf(status)));
    }

    /**
     * Enables or disables the blocker.
     *
     * @param status Boolean value of the service's enabled state.
     */
    private final void toggleBlockerService(boolean status) {
        if (status) {
            SocialMediaBlockers.enableBlocker(getContext());
        } else {
            SocialMediaBlockers.disableBlocker(getContext());
        }
    }

    /**
     * Getter method that returns the title of the fragment.
     * Main purpose is to set the title of the containing activity's toolbar.
     *
     * @return The fragment's absolte title.
     */
    @Override
    public final String getTitle() {
        String string = getString(R.string.screen_settings_advanced_social_media_blocker);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.scree\u2026ced_social_media_blocker)");
        return string;
    }

    /**
     * Inflates the fragment.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_settings_social_media_blocker, container, false);
    }

    /**
     * Called when the view is created.
     *
     * @param view               The view that was created.
     * @param savedInstanceState The bundle containing the saved instance.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Set toggle listener
        ((SettingsNormalLayout) findView(ViewIds.SETTINGS_SOCIAL_MEDIA_BLOCKER)).setOnClickListener((v) -> {
            updateSwitch(this, !((SettingsNormalLayout) findView(ViewIds.SETTINGS_SOCIAL_MEDIA_BLOCKER)).switchOnOff.isChecked());
        });

        // Handle switch toggle
        ((SettingsNormalLayout) findView(ViewIds.SETTINGS_SOCIAL_MEDIA_BLOCKER)).switchOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> {
            toggleBlocker(this, isChecked);
        });

        // Update the state based on preferences
        Boolean isBlockSocialMedia = AppPreferences.getBoolean(getContext(), AppPreferences.blockSocialMedia);
        Intrinsics.checkExpressionValueIsNotNull(isBlockSocialMedia, "AppPreferences.getBoolea\u2026ences.BLOCK_SOCIAL_MEDIA)");
        if (isBlockSocialMedia) {
            // Availability is re-checked here. If access was withdrawn, a stored true is saved as
            // false and the permission dialog is shown.
            applyBlockerState(true);
        }
    }

    /**
     * Gets the result from an Activity Intent launch.
     *
     * @param requestCode The originating request code.
     * @param resultCode  The result code.
     * @param data        The data provided by the result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the permission settings screen
        if (requestCode == 9001) {
            // If listener is now enabled, set it to on
            if (isBlockerAvailable()) {
                applyBlockerState(true);
            } else {
                // Show error
                Context context = getContext();
                if (context != null) {
                    InformationDialog dialog = new InformationDialog(context, R.string.common_oops, R.string.settings_social_media_blocker_error, null);
                    dialog.show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the permission settings for the blocker.
     *
     * @param fragment The current fragment instance.
     */
    public static final void openSettings(SocialMediaBlockerFragment fragment) {
        SocialMediaBlockers.openListenerSettings(fragment);
    }

    /**
     * Updates the on and off switch based on the fragment context.
     *
     * @param fragment The current fragment instance.
     * @param status   The toggling status.
     */
    public static final void updateSwitch(SocialMediaBlockerFragment fragment, boolean status) {
        fragment.setSwitchChecked(status);
    }

    /**
     * Updates the settings value based on state.
     *
     * @param fragment The current fragment instance.
     * @param status   Whether the blocker service is on or off.
     */
    public static final void toggleBlocker(SocialMediaBlockerFragment fragment, boolean status) {
        fragment.applyBlockerState(status);
    }

    /**
     * Caches findViewById results by id. It is cleared in onDestroyView, so a recreated view
     * hierarchy is looked up anew.
     */
    private HashMap viewCache;

    @Override
    public final View findView(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null entry (id not found) is looked up again on every call. With no view yet, null is
        // returned and nothing is cached.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
            return view;
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
