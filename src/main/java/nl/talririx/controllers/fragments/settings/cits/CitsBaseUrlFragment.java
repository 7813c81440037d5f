/*
 * Settings screen for choosing the base URL stored under AppPreferences.citsBaseUrl. Each onResume
 * builds an ordered map from label to action: a Default entry, then three Constants.BaseURL
 * values. It passes that map, with the label of the stored choice, to a SettingsMultiCheckLayout.
 * A chosen entry runs ResetBaseUrlTask or SelectBaseUrlTask, which write the preference and then
 * call showRestartDialog. Views come from findView, which caches them per id until the view is
 * destroyed.
 */
package nl.talririx.controllers.fragments.settings.cits;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import landeto.cits.sdk.core.utils.Constants;

import java.util.HashMap;
import java.util.LinkedHashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.RegistrationManager;
import nl.talririx.views.nightmode.NightmodeScrollView;
import nl.talririx.views.settings.SettingsMultiCheckLayout;

public final class CitsBaseUrlFragment extends BaseSettingsFragment {
    /**
     * Views keyed by boxed view id. The map is created lazily in findView and cleared in
     * onDestroyView, so views from a destroyed hierarchy are never returned.
     */
    private HashMap viewsById;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_cits_base_url, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.setScrollView((NightmodeScrollView) this.findView(ViewIds.scrollView));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Insertion order is display order, so Default comes first and the URLs follow in array
        // order. Two equal labels would share one key, and the later task would replace the
        // earlier one's action.
        LinkedHashMap items = new LinkedHashMap();
        String defaultTitle = getString(R.string.common_default);
        items.put(defaultTitle, new ResetBaseUrlTask(this));
        // The preference holds a BaseURL name. Passing it through the same getEnvironmentLabel
        // used for the item keys lets it match one of them as the checked entry. It stays null
        // when nothing is stored.
        String checkTitle = AppPreferences.getString(this.getContext(), AppPreferences.citsBaseUrl);
        if (checkTitle != null) {
            checkTitle = RegistrationManager.getEnvironmentLabel(checkTitle);
        }

        Constants.BaseURL[] entries = new Constants.BaseURL[]{Constants.BaseURL.PRODUCTION_GZ, Constants.BaseURL.TESTING, Constants.BaseURL.DEVELOPMENT_GZ};
        Constants.BaseURL[] root = entries;
        int len = 3;

        for (int i = 0; i < len; ++i) {
            Constants.BaseURL value = root[i];
            String title = RegistrationManager.getEnvironmentLabel(value.name());
            items.put(title, new SelectBaseUrlTask(this, value));
        }

        SettingsMultiCheckLayout layout = (SettingsMultiCheckLayout) this.findView(ViewIds.citsBaseUrl);
        if (layout != null) {
            layout.showItems(items, checkTitle);
        }

    }

    @Override
    public String getTitle() {
        return this.getString(R.string.cits_url);
    }

    /**
     * Static so the Runnable tasks can call it with their captured fragment. OK calls cancel(),
     * which fires RestartOnCancelListener, so OK and any other cancel both restart the app.
     * Nothing is shown when no activity is attached.
     */
    public static void showRestartDialog(CitsBaseUrlFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            (new TextInputDialogBuilder(activity, R.style.Theme_Talririx_Dialog)).setTitle(R.string.common_restart).setMessage(R.string.common_restart_msg).setPositiveButton(fragment.getString(R.string.action_ok), CancelDialogClickListener.INSTANCE).setOnCancelListener(new RestartOnCancelListener(fragment)).show();
        }

    }

    @Override
    public View findView(int viewId) {
        if (this.viewsById == null) {
            this.viewsById = new HashMap();
        }

        View view = (View) this.viewsById.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(viewId);
            this.viewsById.put(viewId, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewsById != null) {
            this.viewsById.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
