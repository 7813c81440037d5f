/*
 * Base for fragments with one NightmodeTextView action button whose enabled state and text color
 * follow the subclass's isButtonEnabled. onViewCreated runs refreshState once, then routes button
 * clicks to onButtonClick. The form subclasses call refreshState again from their validation
 * watchers whenever field text changes.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.os.Bundle;
import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.views.nightmode.NightmodeTextView;

public abstract class NightmodeButtonFragment extends BaseFragment {

    public abstract boolean isButtonEnabled();

    public abstract void onButtonClick();

    public abstract NightmodeTextView getButton();

    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        refreshState();
        NightmodeTextView button = getButton();
        if (button != null) {
            button.setOnClickListener(new NightmodeButtonClickListener(this));
        }
    }

    /**
     * isButtonEnabled is called three times per refresh, so it should be cheap and give the same
     * answer each time. A disabled button keeps taps from reaching onButtonClick until a later
     * refresh enables it.
     */
    public final void refreshState() {
        NightmodeTextView it = getButton();
        if (it != null) {
            it.setEnabled(isButtonEnabled());
            it.setClickable(isButtonEnabled());
            // The value is a color resource id, white when enabled and a grayed color otherwise,
            // and the same id goes to both day and night modes.
            int viewColor = isButtonEnabled() ? android.R.color.white : R.color.primaryTextColorGrayed;
            it.setDayTextColor(viewColor);
            it.setNightTextColor(viewColor);
        }
    }

    private HashMap _$_findViewCache;

    @Override
    public View findView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
