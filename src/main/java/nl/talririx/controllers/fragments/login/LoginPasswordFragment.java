/*
 * Second login step: shows the e-mail address chosen earlier, takes a password, then signs in
 * through the account service. The address arrives as the LOGIN_EMAIL argument; it is read in
 * onCreate, before the view is built, and shown in onViewCreated. The continue button, the
 * keyboard done key and the static performLogin all lead to login. login shows a progress bar and
 * hands the result to LoginResultHandler, which clears the bar through resetLoading. Views come
 * from a cache that lasts as long as the fragment's view.
 */
package nl.talririx.controllers.fragments.login;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import be.landeto.touringmobilis.R;

import kotlin.text.StringsKt;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.host.ActivityHost;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;
import nl.talririx.views.nightmode.NightmodeTextInputLayout;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class LoginPasswordFragment extends SingleInputFragment {

    public static final LoginPasswordFactory Companion = new LoginPasswordFactory((byte) 0);
    private HashMap viewCache;
    /**
     * Starts empty and is replaced in onCreate only when arguments exist. A missing or null
     * LOGIN_EMAIL also yields the empty default, so the field is never null.
     */
    private String email = "";

    /**
     * Static bridge that lets PasswordEditorActionListener start the private login from outside
     * the class.
     */
    public static final void performLogin(LoginPasswordFragment fragment) {
        fragment.login();
    }

    public static final String getEmail(LoginPasswordFragment fragment) {
        return fragment.email;
    }

    /**
     * Used by LoginResultHandler to restore the button label once a result arrives.
     */
    public static final void resetLoading(LoginPasswordFragment fragment) {
        fragment.setLoading(false);
    }

    @Override
    public final EditText getEditText() {
        return (NightmodeTextInputEditText) findView(ViewIds.fragment_login_password_input_edit_text);
    }

    @Override
    public final NightmodeTextView getButton() {
        return (NightmodeTextView) findView(ViewIds.fragment_login_password_continue_button);
    }

    @Override
    public final TextInputLayout getInputLayout() {
        return (NightmodeTextInputLayout) findView(ViewIds.fragment_login_password_input_layout);
    }

    @Override
    public final ImageView getClearIcon() {
        return (NightmodeImageView) findView(ViewIds.fragment_login_password_clear_icon);
    }

    @Override
    public final void onButtonClick() {
        // Only the button path logs this event; the keyboard path calls login without it.
        AnalyticsKt.logEventWithParams("login - action - login button tapped", new AnalyticsParam("Button", "Login"));
        login();
    }

    @Override
    public final boolean isButtonEnabled() {
        NightmodeTextInputEditText editText =
                (NightmodeTextInputEditText) findView(ViewIds.fragment_login_password_input_edit_text);
        Editable text = editText.getText();
        // Needs at least five characters after trimming. For example, "  abcd " trims to "abcd"
        // (4) and stays disabled, while "abcde" enables the button.
        return StringsKt.trim(text).toString().length() >= 5;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read here, before onViewCreated, so the address is already set when the view shows
            // it.
            email = arguments.getString("LOGIN_EMAIL", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_password, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NightmodeTextView emailView = (NightmodeTextView) findView(ViewIds.fragment_login_password_email);
        emailView.setText(email);

        ((NightmodeTextInputEditText) findView(ViewIds.fragment_login_password_input_edit_text))
                .setOnEditorActionListener(new PasswordEditorActionListener(this));

        ((NightmodeTextView) findView(ViewIds.fragment_login_password_forgot_button))
                .setOnClickListener(new ForgotPasswordClickListener(this));
    }

    private final void login() {
        // Loading is shown before the request. LoginResultHandler clears it through resetLoading
        // when the account service answers, if the fragment is still added.
        setLoading(true);
        ActivityHost accountService = AccountManagerBase.getAccountService(getActivity());
        NightmodeTextInputEditText editText =
                (NightmodeTextInputEditText) findView(ViewIds.fragment_login_password_input_edit_text);
        // The password is sent as typed, without the trim that isButtonEnabled applies.
        accountService.requestSignIn(email, editText.getText().toString(), new LoginResultHandler(this));
    }

    /**
     * Toggles the continue button between a visible progress bar with empty text and the login
     * label with the bar hidden.
     */
    private final void setLoading(boolean loading) {
        if (loading) {
            ProgressBar progressBar = (ProgressBar) findView(ViewIds.fragment_login_password_continue_button_progress);
            progressBar.setVisibility(View.VISIBLE);
            NightmodeTextView button = (NightmodeTextView) findView(ViewIds.fragment_login_password_continue_button);
            button.setText("");
            return;
        }
        ProgressBar progressBar = (ProgressBar) findView(ViewIds.fragment_login_password_continue_button_progress);
        progressBar.setVisibility(View.GONE);
        NightmodeTextView button = (NightmodeTextView) findView(ViewIds.fragment_login_password_continue_button);
        button.setText(getString(R.string.login));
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
     * Same caching lookup as the other login fragments: once per id under the root view, null when
     * no view exists, and a null result is retried on the next call.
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
     * Clearing after destruction keeps the cache from handing out views of a layout that no longer
     * exists.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
