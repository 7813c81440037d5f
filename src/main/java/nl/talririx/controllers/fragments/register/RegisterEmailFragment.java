/*
 * First registration step, which collects an email address. It plugs into SingleInputFragment by
 * supplying its button, input, layout and clear icon, a validity check and a click action. On
 * click, the trimmed email goes to a new password fragment that replaces this one. Views are
 * resolved through findView, which memoizes lookups in viewCache until onDestroyView clears it.
 * onViewCreated attaches the editor and click listeners, may hide the Facebook option, and then
 * calls refreshState.
 */
package nl.talririx.controllers.fragments.register;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.regex.Pattern;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeProgressbar;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;
import nl.talririx.views.nightmode.NightmodeTextInputLayout;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class RegisterEmailFragment extends SingleInputFragment {

    /**
     * When this is true at view creation, the Facebook button and its "or" separator are set to
     * GONE and the button gets no click listener.
     */
    public boolean facebookHidden;
    /**
     * Maps a boxed view id to the View found for it. It is created lazily in findView and emptied
     * by clearViewCache.
     */
    private HashMap viewCache;

    @Override
    public final void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final NightmodeTextView getButton() {
        return (NightmodeTextView) findView(ViewIds.fragmentRegisterEmailButton);
    }

    @Override
    public final EditText getEditText() {
        return (NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterEmailInputEditText);
    }

    @Override
    public final TextInputLayout getInputLayout() {
        return (NightmodeTextInputLayout) findView(ViewIds.fragmentRegisterEmailInputLayout);
    }

    @Override
    public final ImageView getClearIcon() {
        return (NightmodeImageView) findView(ViewIds.fragmentRegisterEmailInputIcon);
    }

    @Override
    public final void onButtonClick() {
        NightmodeTextInputEditText nightmodeTextInputEditText = (NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterEmailInputEditText);
        Editable text = nightmodeTextInputEditText.getText();
        // The input is trimmed, so spaces around the address are dropped before it is stored under
        // REGISTER_EMAIL in the new fragment's arguments.
        BaseFragment.replaceFragment$default(this, RegisterPasswordFragmentCompanion.newInstance(StringsKt.trim(text).toString()), true, false, 12);
    }

    @Override
    public final boolean isButtonEnabled() {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        EditText editText = getEditText();
        Editable text;
        CharSequence trimmed;
        if (editText == null || (text = editText.getText()) == null) {
            trimmed = null;
        } else {
            trimmed = StringsKt.trim(text);
        }
        return pattern.matcher(trimmed).matches();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_register_email, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterEmailInputEditText)).setOnEditorActionListener(new EmailEditorActionListener(this));
        if (this.facebookHidden) {
            NightmodeTextView nightmodeTextView = (NightmodeTextView) findView(ViewIds.fragmentRegisterEmailFbButton);
            nightmodeTextView.setVisibility(View.GONE);
            NightmodeTextView nightmodeTextView2 = (NightmodeTextView) findView(ViewIds.fragmentRegisterEmailOrButton);
            nightmodeTextView2.setVisibility(View.GONE);
        } else {
            ((NightmodeTextView) findView(ViewIds.fragmentRegisterEmailFbButton)).setOnClickListener(new FacebookClickListener(this));
        }
        AnalyticsKt.logEvent("register - action - continue button tapped");
        AnalyticsKt.logEventWithParams("register - action - register button tapped", new AnalyticsParam("Button", "Continue"));
        ((NightmodeTextView) findView(ViewIds.fragmentRegisterEmailLoginButton)).setOnClickListener(new LoginLinkClickListener(this));
        refreshState();
    }

    /**
     * Switches the Facebook button between a loading look and its normal look. While loading, the
     * progress bar is visible, the label is emptied and updateCompoundDrawables(true) is called.
     * Otherwise the progress bar is GONE, the label is restored from further_with_facebook, and
     * updateCompoundDrawables(false) is called.
     */
    public static final void setLoading(RegisterEmailFragment registerEmailFragment, boolean loading) {
        if (loading) {
            NightmodeProgressbar nightmodeProgressbar = (NightmodeProgressbar) registerEmailFragment.findView(ViewIds.fragmentRegisterEmailFbButtonProgress);
            nightmodeProgressbar.setVisibility(View.VISIBLE);
            NightmodeTextView nightmodeTextView = (NightmodeTextView) registerEmailFragment.findView(ViewIds.fragmentRegisterEmailFbButton);
            nightmodeTextView.setText("");
            ((NightmodeTextView) registerEmailFragment.findView(ViewIds.fragmentRegisterEmailFbButton)).updateCompoundDrawables(true);
            return;
        }
        NightmodeProgressbar nightmodeProgressbar2 = (NightmodeProgressbar) registerEmailFragment.findView(ViewIds.fragmentRegisterEmailFbButtonProgress);
        nightmodeProgressbar2.setVisibility(View.GONE);
        NightmodeTextView nightmodeTextView2 = (NightmodeTextView) registerEmailFragment.findView(ViewIds.fragmentRegisterEmailFbButton);
        nightmodeTextView2.setText(registerEmailFragment.getString(R.string.further_with_facebook));
        ((NightmodeTextView) registerEmailFragment.findView(ViewIds.fragmentRegisterEmailFbButton)).updateCompoundDrawables(false);
    }

    // Looks up a view by id and caches it until the view is destroyed.
    @Override
    public final View findView(int i) {
        // The map is created on the first lookup, so it stays null until then.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        // Before the view exists, or after it is destroyed, there is no root view, so null is
        // returned and nothing is cached.
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        // An id that is not found is stored as null, but a null entry reads as a miss, so the next
        // call searches the hierarchy again.
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops references to views of the destroyed hierarchy, so a recreated
        // view never gets stale entries.
        clearViewCache();
    }
}
