/*
 * Drives the About settings screen. After inflating the layout, onViewCreated sets each row's
 * switch state and click handler, and shows the tester, Instagram and environment rows only when
 * their conditions hold. onResume refreshes the environment row's secondary text from the stored
 * base URL each time the screen comes back. View lookups go through findView, which caches results
 * by id until onDestroyView clears the cache, so a recreated view hierarchy is looked up afresh.
 */
package nl.talririx.controllers.fragments.about;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.widget.click.ClickCounter;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.RegistrationManager;
import nl.talririx.views.settings.SettingsAboutFMFooterLayout;
import nl.talririx.views.settings.SettingsNormalLayout;

public final class AboutFragment extends BaseFragment {
    /**
     * Created through the public byte constructor, because the no-argument constructor of
     * PrivateConstructorMarker is private.
     */
    public static final PrivateConstructorMarker Companion = new PrivateConstructorMarker((byte) 0);
    /**
     * Maps view ids to found views. findView creates it lazily and clearViewCache empties it.
     */
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Passing the container with attachToRoot false gives the view its layout params, while
        // leaving the fragment manager to attach it.
        return layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // The switch is set from the stored preference before the tester check, so it is set in
        // every build even when the row stays hidden.
        SwitchCompat switchCompat = ((SettingsNormalLayout) findView(ViewIds.testManager)).switchOnOff;
        Boolean checked = AppPreferences.getBoolean(getContext(), AppPreferences.testManager);
        // A null Boolean from the preferences makes this check throw instead of failing later
        // while unboxing.
        Intrinsics.checkExpressionValueIsNotNull(checked, "AppPreferences.getBoolea\u2026Preferences.TEST_MANAGER)");
        switchCompat.setChecked(checked.booleanValue());
        Context context = getContext();
        // getContext is null when the fragment is not attached, and then the tester row is left as
        // the layout defines it.
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "it");
            // Only tester builds make the row visible and clickable.
            if (BuildFlavor.isTester(context)) {
                SettingsNormalLayout settingsNormalLayout = (SettingsNormalLayout) findView(ViewIds.testManager);
                Intrinsics.checkExpressionValueIsNotNull(settingsNormalLayout, "testManager");
                settingsNormalLayout.setVisibility(View.VISIBLE);
                ((SettingsNormalLayout) findView(ViewIds.testManager)).setOnClickListener(new TestManagerClickListener(this));
            }
        }
        ((SettingsNormalLayout) findView(ViewIds.shareApp)).setOnClickListener(new ShareAppClickListener(this));
        ((SettingsNormalLayout) findView(ViewIds.aboutApp)).setOnClickListener(new AboutAppClickListener(this));
        ((SettingsNormalLayout) findView(ViewIds.rateApp)).setOnClickListener(new RateAppClickListener(this));
        ((SettingsNormalLayout) findView(ViewIds.privacyPolicy)).setOnClickListener(new PrivacyPolicyClickListener(this));
        ((SettingsNormalLayout) findView(ViewIds.faq)).setOnClickListener(new FaqClickListener(this));
        ((SettingsNormalLayout) findView(ViewIds.website)).setOnClickListener(new WebsiteClickListener(this));
        String string = getString(R.string.app_instagram_handle);
        SettingsNormalLayout settingsNormalLayout;
        // With no Instagram handle configured, the row is hidden and gets no click listener.
        if (TextUtils.isEmpty(string)) {
            settingsNormalLayout = (SettingsNormalLayout) findView(ViewIds.instagram);
            Intrinsics.checkExpressionValueIsNotNull(settingsNormalLayout, "instagram");
            settingsNormalLayout.setVisibility(View.GONE);
        } else {
            settingsNormalLayout = (SettingsNormalLayout) findView(ViewIds.instagram);
            settingsNormalLayout.setVisibility(View.VISIBLE);
            // The listener receives the same handle that decided the row's visibility.
            settingsNormalLayout.setOnClickListener(new InstagramClickListener(this, string));
        }
        ((SettingsNormalLayout) findView(ViewIds.licenses)).setOnClickListener(new LicensesClickListener(this));
        // The switch and checked locals are reused for the privacy-data row, which follows the
        // same pattern as the test manager row.
        switchCompat = ((SettingsNormalLayout) findView(ViewIds.logPrivacyData)).switchOnOff;
        checked = AppPreferences.getBoolean(getContext(), AppPreferences.logPrivacyData);
        Intrinsics.checkExpressionValueIsNotNull(checked, "AppPreferences.getBoolea\u2026erences.LOG_PRIVACY_DATA)");
        switchCompat.setChecked(checked.booleanValue());
        ((SettingsNormalLayout) findView(ViewIds.logPrivacyData)).switchOnOff.setOnCheckedChangeListener(LogPrivacyDataSwitchListener.INSTANCE);
        ((SettingsNormalLayout) findView(ViewIds.feedback)).setOnClickListener(new FeedbackClickListener(this));
        ((SettingsAboutFMFooterLayout) findView(ViewIds.aboutFooter)).setOnClickListener(new ClickCounter(new FooterClickAction(this)));
        // onResume applies the same variant check before filling this row's secondary text.
        if (!BuildFlavor.isTruckmeisterVariant()) {
            settingsNormalLayout = (SettingsNormalLayout) findView(ViewIds.citsEnvironment);
            settingsNormalLayout.setVisibility(View.VISIBLE);
            settingsNormalLayout.setOnClickListener(new CitsEnvironmentClickListener(this));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!BuildFlavor.isTruckmeisterVariant()) {
            // With a stored base URL the row shows the label RegistrationManager derives from it
            // and returns early. Otherwise it falls through to the common default text.
            if (AppPreferences.getString(getContext(), AppPreferences.citsBaseUrl) != null) {
                SettingsNormalLayout settingsNormalLayout = (SettingsNormalLayout) findView(ViewIds.citsEnvironment);
                String environmentLabel = RegistrationManager.getEnvironmentLabel(AppPreferences.getString(getContext(), AppPreferences.citsBaseUrl));
                Intrinsics.checkExpressionValueIsNotNull(environmentLabel, "RegistrationManager.getEnvironmentLabel\u2026eferences.CITS_BASE_URL))");
                settingsNormalLayout.setSecondaryText(environmentLabel);
                return;
            }
            SettingsNormalLayout settingsNormalLayout2 = (SettingsNormalLayout) findView(ViewIds.citsEnvironment);
            String string = getString(R.string.common_default);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.common_default)");
            settingsNormalLayout2.setSecondaryText(string);
        }
    }

    @Override
    public final String getTitle() {
        // The title string is formatted with the app name as its argument.
        String string = getString(R.string.screen_settings_home_about_title, getString(R.string.app_name));
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.scree\u2026tring(R.string.app_name))");
        return string;
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // An id stored with a null view also yields null here, so it is looked up again on the
        // next call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        // Before the view is created or after it is destroyed there is no root, so nothing is
        // cached and null is returned.
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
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
        // Clearing the cache after the view is destroyed drops references to the old hierarchy, so
        // a recreated view is not given stale views.
        clearViewCache();
    }
}
