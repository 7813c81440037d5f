/*
 * First login step: a single-input form that takes an e-mail address and continues to the password
 * step. The overridden view getters, isButtonEnabled and onButtonClick supply the
 * SingleInputFragment form. The keyboard done key reaches the same navigation through
 * EmailEditorActionListener. View setup prefills the last saved login, wires or hides the Facebook
 * button, and wires the register button. Views are looked up through findView, which caches them
 * for as long as the fragment's view exists.
 */
package nl.talririx.controllers.fragments.login;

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
import nl.talririx.util.AppPreferences;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeProgressbar;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;
import nl.talririx.views.nightmode.NightmodeTextInputLayout;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class LoginEmailFragment extends SingleInputFragment {

    /**
     * Read only in onViewCreated, so it must be set before the view is created to have any effect.
     */
    public boolean hideFacebookButton;
    /**
     * Maps view ids to found views. findView fills it lazily and onDestroyView empties it, so no
     * view outlives its layout.
     */
    private HashMap viewCache;

    @Override
    public final NightmodeTextView getButton() {
        return (NightmodeTextView) findView(ViewIds.fragment_login_email_continue_button);
    }

    @Override
    public final EditText getEditText() {
        return (NightmodeTextInputEditText) findView(ViewIds.fragment_login_email_input_edit_text);
    }

    @Override
    public final TextInputLayout getInputLayout() {
        return (NightmodeTextInputLayout) findView(ViewIds.fragment_login_email_input_layout);
    }

    @Override
    public final ImageView getClearIcon() {
        return (NightmodeImageView) findView(ViewIds.fragment_login_email_clear_icon);
    }

    @Override
    public final boolean isButtonEnabled() {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        EditText editText = getEditText();
        Editable text;
        CharSequence trimmed;
        if (editText != null && (text = editText.getText()) != null) {
            trimmed = StringsKt.trim(text);
        } else {
            // With no field or no text, trimmed stays null and String.valueOf turns it into
            // "null". That fails the pattern, so the method returns false.
            trimmed = null;
        }
        return pattern.matcher(String.valueOf(trimmed)).matches();
    }

    @Override
    public final void onButtonClick() {
        // Same navigation as the keyboard done path in EmailEditorActionListener. The trimmed
        // address becomes the LOGIN_EMAIL argument of the new password fragment.
        NightmodeTextInputEditText editText =
                (NightmodeTextInputEditText) findView(ViewIds.fragment_login_email_input_edit_text);
        Editable text = editText.getText();
        BaseFragment.replaceFragment$default(this,
                LoginPasswordFactory.newInstance(StringsKt.trim(text).toString()),
                false, false, 14);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_email, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((NightmodeTextInputEditText) findView(ViewIds.fragment_login_email_input_edit_text))
                .setOnEditorActionListener(new EmailEditorActionListener(this));

        // Prefill the last used login e-mail address
        String previousLogin = AppPreferences.getString(getContext(), AppPreferences.accountSavedLogin);
        // Only a non-empty saved login is written into the field.
        if (previousLogin != null && previousLogin.length() > 0) {
            ((NightmodeTextInputEditText) findView(ViewIds.fragment_login_email_input_edit_text)).setText(previousLogin);
            refreshState();
        }

        // Hiding both views removes the Facebook path entirely, since no click listener is
        // attached in that case.
        if (hideFacebookButton) {
            NightmodeTextView facebookButton = (NightmodeTextView) findView(ViewIds.fragment_login_email_fb_button);
            facebookButton.setVisibility(View.GONE);
            NightmodeTextView orButton = (NightmodeTextView) findView(ViewIds.fragment_login_email_or_button);
            orButton.setVisibility(View.GONE);
        } else {
            ((NightmodeTextView) findView(ViewIds.fragment_login_email_fb_button))
                    .setOnClickListener(new FacebookButtonClickListener(this));
        }

        AnalyticsKt.logEvent("login - action - continue button tapped");
        AnalyticsKt.logEventWithParams("login - action - login button tapped", new AnalyticsParam("Button", "continue"));
        ((NightmodeTextView) findView(ViewIds.fragment_login_email_register_button))
                .setOnClickListener(new RegisterButtonClickListener(this));

        // Runs refreshState once more after all listeners are attached, whether or not a login was
        // prefilled.
        refreshState();
    }

    /**
     * Static so that the Facebook click listener and result handler can toggle the button. Passing
     * true swaps the label for a progress bar; passing false hides the bar and restores the label
     * text.
     */
    public static final void setFacebookLoading(LoginEmailFragment fragment, boolean loading) {
        if (loading) {
            NightmodeProgressbar progressbar =
                    (NightmodeProgressbar) fragment.findView(ViewIds.fragment_login_email_fb_button_progress);
            progressbar.setVisibility(View.VISIBLE);
            NightmodeTextView facebookButton = (NightmodeTextView) fragment.findView(ViewIds.fragment_login_email_fb_button);
            facebookButton.setText("");
            ((NightmodeTextView) fragment.findView(ViewIds.fragment_login_email_fb_button)).updateCompoundDrawables(true);
            return;
        }
        NightmodeProgressbar progressbar =
                (NightmodeProgressbar) fragment.findView(ViewIds.fragment_login_email_fb_button_progress);
        progressbar.setVisibility(View.GONE);
        NightmodeTextView facebookButton = (NightmodeTextView) fragment.findView(ViewIds.fragment_login_email_fb_button);
        facebookButton.setText(fragment.getString(R.string.further_with_facebook));
        ((NightmodeTextView) fragment.findView(ViewIds.fragment_login_email_fb_button)).updateCompoundDrawables(false);
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the cached view for an id, or looks it up under the fragment's root view and caches
     * it. It returns null before the view exists or after it is destroyed. An id that is not found
     * caches null, so it is looked up again on the next call.
     */
    @Override
    public final View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Clearing the cache after the view is destroyed stops findView from returning views of the
     * old layout when the view is recreated.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
