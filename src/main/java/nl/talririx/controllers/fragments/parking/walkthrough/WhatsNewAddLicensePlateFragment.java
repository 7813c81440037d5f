/*
 * Runs the add-plate step of the parking walkthrough. On view creation it logs the step, shows the
 * status bar when the host allows it, forces upper-case input and opens the keyboard. It then
 * wires three listeners: the add button to submit, the close icon to finish the activity, and the
 * keyboard action to the add button. The keyboard is shown in onResume and hidden in onPause and
 * onStop. Views come from a per-id cache that onDestroyView clears.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.KeyboardUtils;
import nl.talririx.views.LoaderButton;

public final class WhatsNewAddLicensePlateFragment extends BaseFragment {
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_parking_whats_new_add_license_plate, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Logged each time the view is created, including when it is recreated.
        AnalyticsKt.logEventWithParams("parking walkthrough view", new AnalyticsParam("view", "4 license plate"));
        FragmentActivity activity = getActivity();
        // The status bar is shown only when the host is a BaseActivity; other hosts skip this
        // step.
        BaseActivity baseActivity = (BaseActivity) (!(activity instanceof BaseActivity) ? null : activity);
        if (baseActivity != null) {
            baseActivity.showStatusBar();
        }
        EditText editText = (EditText) findView(ViewIds.licensePlateEt);
        // setFilters replaces any filters set in the layout with a single one that upper-cases
        // each typed character.
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Opens the keyboard as soon as the view exists; onResume asks again each time the screen
        // returns.
        KeyboardUtils.showKeyboard((EditText) findView(ViewIds.licensePlateEt));
        ((LoaderButton) findView(ViewIds.addLicensePlateBtn)).setOnClickListener(new LicensePlateAddClickListener(this, view));
        ((ImageView) findView(ViewIds.closeIv)).setOnClickListener(new LicensePlateCloseListener(this));
        EditText editText2 = (EditText) findView(ViewIds.licensePlateEt);
        // Lets the keyboard's action key trigger the same add flow as the button.
        editText2.setOnEditorActionListener(new LicensePlateEditorActionListener(this));
        // The label is the text shown on the keyboard's action key for this field.
        editText2.setImeActionLabel(getString(R.string.action_continue), 66);
    }

    @Override
    public final void onStop() {
        // Hides the keyboard again in case it was reopened after onPause.
        KeyboardUtils.hideKeyboard((EditText) findView(ViewIds.licensePlateEt));
        super.onStop();
    }

    @Override
    public final void onResume() {
        // Called on every return to the foreground, paired with the hide in onPause.
        KeyboardUtils.showKeyboard((EditText) findView(ViewIds.licensePlateEt));
        super.onResume();
    }

    @Override
    public final void onPause() {
        // onPause runs before onStop, so the keyboard is already hidden whenever the screen leaves
        // the foreground.
        KeyboardUtils.hideKeyboard((EditText) findView(ViewIds.licensePlateEt));
        super.onPause();
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Without a root view, null is returned and nothing is cached.
                return null;
            }
            view = root.findViewById(id);
            // Null is stored for ids missing from the layout, which forces a new search on the
            // next call.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public final String getTitle() {
        return "";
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
        // Runs after the base teardown so no destroyed View stays referenced.
        clearViewCache();
    }
}
