/*
 * Builds the advanced settings screen: it inflates the layout, then wires each row's click to a
 * listener object that either hands a fixed screen number back through dispatchAction or flips a
 * stored boolean preference and mirrors it on the row. Rows are looked up through findView, which
 * memoizes views by id in viewCache until onDestroyView clears it. The Android API level and the
 * build flavor decide which rows are shown and wired: the social media blocker row from API 24,
 * the vehicle types row only for the Cits or Talririx flavors, and the Cits rows only for the
 * internal Cits flavor.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.settings.SettingsHeaderLayout;
import nl.talririx.views.settings.SettingsNormalLayout;

public final class AdvancedSettingsFragment
        extends BaseSettingsFragment {
    /**
     * Maps a view id, boxed as Integer, to the view found under it; it is created on the first
     * findView call and emptied, not dropped, when the view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Static entry point the listener classes call with their screen number, for example 10 from
     * ClickAction10; the number is passed unchanged to the inherited navigateToFragment.
     */
    public static final void dispatchAction(AdvancedSettingsFragment fragment, int i) {
        fragment.navigateToFragment(i);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_settings_advanced, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // The super call comes first, and findView relies on getView(), which returns the inflated
        // view once onCreateView has returned, so every lookup below finds its row.
        super.onViewCreated(view, bundle);
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen11)).setOnClickListener(new ClickAction11(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen12)).setOnClickListener(new ClickAction12(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen13)).setOnClickListener(new ClickAction13(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen14)).setOnClickListener(new ClickAction14(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen29)).setOnClickListener(new ClickAction29(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen15)).setOnClickListener(new ClickAction15(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen16)).setOnClickListener(new ClickAction16(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen17)).setOnClickListener(new ClickAction17(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen18)).setOnClickListener(new ClickAction18(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen37)).setOnClickListener(new ClickAction37(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen38)).setOnClickListener(new ClickAction38(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen40)).setOnClickListener(new ClickAction40(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen39)).setOnClickListener(new ClickAction39(this));
        // The blocker row is made visible and wired only on API 24 and above; below that it keeps
        // the visibility the layout gives it and has no listener.
        if (Build.VERSION.SDK_INT >= 24) {
            SettingsNormalLayout socialmediaBlocker = (SettingsNormalLayout) findView(ViewIds.socialmediaBlocker);
            socialmediaBlocker.setVisibility(View.VISIBLE);
            ((SettingsNormalLayout) findView(ViewIds.socialmediaBlocker)).setOnClickListener(new ClickAction21(this));
        }
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen7)).setOnClickListener(new ClickAction7(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen8)).setOnClickListener(new ClickAction8(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen9)).setOnClickListener(new ClickAction9(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen22)).setOnClickListener(new ClickAction22(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen19)).setOnClickListener(new ClickAction19(this));
        ((SettingsNormalLayout) findView(ViewIds.settingsScreen20)).setOnClickListener(new ClickAction20(this));
        // vehicleTypes opens screen 10 only in the Cits or Talririx flavor; otherwise it is
        // set to View.GONE.
        if (BuildFlavor.isCitsOrTalririx()) {
            ((SettingsNormalLayout) findView(ViewIds.vehicleTypes)).setOnClickListener(new ClickAction10(this));
        } else {
            SettingsNormalLayout vehicleTypes = (SettingsNormalLayout) findView(ViewIds.vehicleTypes);
            vehicleTypes.setVisibility(View.GONE);
        }
        BuildFlavor.isNewsEnabled();
        // On API 24 and above this block replaces the ClickAction21 listener set earlier with
        // ClickAction21Alt; both dispatch screen 21.
        if (Build.VERSION.SDK_INT >= 24) {
            SettingsNormalLayout socialmediaBlocker2 = (SettingsNormalLayout) findView(ViewIds.socialmediaBlocker);
            socialmediaBlocker2.setVisibility(View.VISIBLE);
            ((SettingsNormalLayout) findView(ViewIds.socialmediaBlocker)).setOnClickListener(new ClickAction21Alt(this));
        }
        // The switch is loaded from the stored preference and the listener attached in every
        // flavor, whether or not the row is made visible below.
        SwitchCompat switchOnOff = ((SettingsNormalLayout) findView(ViewIds.citsBumpmeister)).switchOnOff;
        Boolean bool = AppPreferences.getBoolean(getActivity(), AppPreferences.bumpmeisterEnabled);
        switchOnOff.setChecked(bool.booleanValue());
        ((SettingsNormalLayout) findView(ViewIds.citsBumpmeister)).setOnClickListener(new BumpmeisterToggleListener(this));
        if (BuildFlavor.isCitsInternal()) {
            SettingsNormalLayout citsBumpmeister = (SettingsNormalLayout) findView(ViewIds.citsBumpmeister);
            citsBumpmeister.setVisibility(View.VISIBLE);
        }
        // The header and these three rows are made visible and wired only for the internal Cits
        // flavor; otherwise they keep the layout's visibility and get no listeners.
        if (BuildFlavor.isCitsInternal()) {
            SettingsHeaderLayout citsHeader = (SettingsHeaderLayout) findView(ViewIds.citsHeader);
            citsHeader.setVisibility(View.VISIBLE);
            SettingsNormalLayout citsForceAllVRIs = (SettingsNormalLayout) findView(ViewIds.citsForceAllVRIs);
            citsForceAllVRIs.setVisibility(View.VISIBLE);
            SettingsNormalLayout citsVRISpeedAdviceEnabled = (SettingsNormalLayout) findView(ViewIds.citsVRISpeedAdviceEnabled);
            citsVRISpeedAdviceEnabled.setVisibility(View.VISIBLE);
            SettingsNormalLayout citsVRIWaitingMotivationEnabled = (SettingsNormalLayout) findView(ViewIds.citsVRIWaitingMotivationEnabled);
            citsVRIWaitingMotivationEnabled.setVisibility(View.VISIBLE);
            ((SettingsNormalLayout) findView(ViewIds.citsForceAllVRIs)).setOnClickListener(new OpenSettingsScreen25Listener(this));
            ((SettingsNormalLayout) findView(ViewIds.citsVRISpeedAdviceEnabled)).setOnClickListener(new SpeedAdviceToggleListener(this));
            ((SettingsNormalLayout) findView(ViewIds.citsVRIWaitingMotivationEnabled)).setOnClickListener(new WaitingMotivationToggleListener(this));
        }
        // Same pattern as the bumpmeister row: load the stored confirmExit flag into the switch,
        // then attach the listener that flips and saves it.
        SwitchCompat switchOnOff2 = ((SettingsNormalLayout) findView(ViewIds.confirmExitSetting)).switchOnOff;
        Boolean bool2 = AppPreferences.getBoolean(getContext(), AppPreferences.confirmExit);
        switchOnOff2.setChecked(bool2.booleanValue());
        ((SettingsNormalLayout) findView(ViewIds.confirmExitSetting)).setOnClickListener(new ConfirmExitToggleListener(this));
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_advanced);
    }

    /**
     * Calls findViewById only on a cache miss. Example: the first
     * findView(ViewIds.citsBumpmeister) searches the hierarchy and stores the result, and later
     * calls return that same object. When getView() is null it returns null without caching. A
     * null found by findViewById is stored, but because get also yields null it is looked up again
     * on the next call.
     */
    @Override
    public final View findView(int i) {
        View view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap hashMap = this.viewCache;
        View view2 = (View) hashMap.get(Integer.valueOf(i));
        if (view2 == null) {
            View view3 = getView();
            if (view3 == null) {
                return null;
            }
            view = view3.findViewById(i);
            HashMap hashMap2 = this.viewCache;
            hashMap2.put(Integer.valueOf(i), view);
        } else {
            view = view2;
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            HashMap hashMap = this.viewCache;
            hashMap.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView drops the references to the destroyed views, so a
        // recreated view hierarchy is searched afresh instead of handing back stale views.
        clearViewCache();
    }
}
