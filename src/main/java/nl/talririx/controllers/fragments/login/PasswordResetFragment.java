/*
 * Single-field form that asks for an email address and sends a password reset request for it. The
 * field can be prefilled from the LOGIN_EMAIL_RESET argument, read in onCreate and applied in
 * onViewCreated. The continue button or the keyboard's Done action (through EditorActionListener)
 * calls submitReset. submitReset shows a spinner in the button and passes the trimmed address to
 * the account service with a PasswordResetCallback. That callback later calls hideLoading and then
 * either navigates or shows an error. Views are looked up through findView, which caches them by
 * id until the view is destroyed.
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
import android.widget.ProgressBar;

import be.landeto.touringmobilis.R;

import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.host.ActivityHost;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;
import nl.talririx.views.nightmode.NightmodeTextInputLayout;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class PasswordResetFragment extends SingleInputFragment {

    /**
     * Maps view ids to found views; created lazily by findView and emptied in onDestroyView, so
     * entries do not outlive the view hierarchy.
     */
    private HashMap viewCache;

    /**
     * Null when the fragment got no arguments, empty when the arguments lack the key.
     */
    private String email;

    public static final Companion Companion = new Companion((byte) 0);

    @Override // nl.talririx.controllers.fragments.base.forms.SingleInputFragment
    public final EditText getEditText() {
        return (NightmodeTextInputEditText) this.findView(ViewIds.fragmentLoginPasswordResetInputEditText);
    }

    @Override // nl.talririx.controllers.fragments.base.forms.SingleInputFragment
    public final NightmodeTextView getButton() {
        return (NightmodeTextView) this.findView(ViewIds.fragmentLoginPasswordResetContinueButton);
    }

    @Override // nl.talririx.controllers.fragments.base.forms.SingleInputFragment
    public final TextInputLayout getInputLayout() {
        return (NightmodeTextInputLayout) this.findView(ViewIds.fragmentLoginPasswordResetInputLayout);
    }

    @Override // nl.talririx.controllers.fragments.base.forms.SingleInputFragment
    public final ImageView getClearIcon() {
        return (NightmodeImageView) this.findView(ViewIds.fragmentLoginPasswordResetClearIcon);
    }

    @Override // nl.talririx.controllers.fragments.base.forms.SingleInputFragment
    public final void onButtonClick() {
        submitReset();
    }

    @Override // nl.talririx.controllers.fragments.base.forms.SingleInputFragment
    public final boolean isButtonEnabled() {
        Pattern emailAddress = Patterns.EMAIL_ADDRESS;
        NightmodeTextInputEditText inputEditText = (NightmodeTextInputEditText) this.findView(ViewIds.fragmentLoginPasswordResetInputEditText);
        // findView returns null when there is no view yet; this check then throws here instead of
        // failing later.
        Intrinsics.checkExpressionValueIsNotNull(inputEditText, "fragmentLoginPasswordResetInputEditText");
        Editable text = inputEditText.getText();
        Intrinsics.checkExpressionValueIsNotNull(text, "fragmentLoginPasswordResetInputEditText.text");
        return emailAddress.matcher(StringsKt.trim(text).toString()).matches();
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override // android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_login_password_reset, viewgroup, false);
    }

    @Override // android.support.v4.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives an empty string, which onViewCreated treats the same as no
            // email.
            this.email = arguments.getString("LOGIN_EMAIL_RESET", "");
        }
    }

    @Override // android.support.v4.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        String currentEmail = this.email;
        // Only a non-empty address is prefilled; the state is refreshed again at the end whether
        // or not prefill happened.
        if (currentEmail != null && currentEmail.length() > 0) {
            ((NightmodeTextInputEditText) this.findView(ViewIds.fragmentLoginPasswordResetInputEditText)).setText(this.email);
            this.refreshState();
        }
        ((NightmodeTextInputEditText) this.findView(ViewIds.fragmentLoginPasswordResetInputEditText)).setOnEditorActionListener(new EditorActionListener(this));
        this.refreshState();
    }

    private void submitReset() {
        // The spinner replaces the button label until PasswordResetCallback calls hideLoading.
        setLoading(true);
        AnalyticsKt.logEvent("account - wachtwoord vergeten");
        ActivityHost accountService = AccountManagerBase.getAccountService(getContext());
        NightmodeTextInputEditText inputEditText = (NightmodeTextInputEditText) this.findView(ViewIds.fragmentLoginPasswordResetInputEditText);
        Intrinsics.checkExpressionValueIsNotNull(inputEditText, "fragmentLoginPasswordResetInputEditText");
        // The same trimmed text that isButtonEnabled checked is sent.
        accountService.requestAccount(StringsKt.trim(inputEditText.getText()).toString(), new PasswordResetCallback(this));
    }

    private void setLoading(boolean loading) {
        if (loading) {
            ProgressBar progressBar = (ProgressBar) this.findView(ViewIds.fragmentLoginPasswordResetContinueButtonProgress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "fragmentLoginPasswordResetContinueButtonProgress");
            progressBar.setVisibility(View.VISIBLE);
            NightmodeTextView textView = (NightmodeTextView) this.findView(ViewIds.fragmentLoginPasswordResetContinueButton);
            Intrinsics.checkExpressionValueIsNotNull(textView, "fragmentLoginPasswordResetContinueButton");
            // The label is cleared so only the progress spinner shows in the button.
            textView.setText("");
            return;
        }
        ProgressBar progressBar = (ProgressBar) this.findView(ViewIds.fragmentLoginPasswordResetContinueButtonProgress);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "fragmentLoginPasswordResetContinueButtonProgress");
        // The spinner is hidden and the label restored.
        progressBar.setVisibility(View.GONE);
        NightmodeTextView textView = (NightmodeTextView) this.findView(ViewIds.fragmentLoginPasswordResetContinueButton);
        Intrinsics.checkExpressionValueIsNotNull(textView, "fragmentLoginPasswordResetContinueButton");
        // The label is always reset to R.string.login, whatever it showed before.
        textView.setText(getString(R.string.login));
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A cached null counts as a miss, so an id that was not found is looked up again; with no
        // view (before onCreateView or after onDestroyView) null is returned and nothing is
        // cached.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override // android.support.v4.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views after the hierarchy is destroyed makes the next view get fresh
        // lookups.
        clearViewCache();
    }

    // Accessors used by the listener classes of this fragment.
    public static final void submitFromListener(PasswordResetFragment passwordResetFragment) {
        passwordResetFragment.submitReset();
    }

    public static final void hideLoading(PasswordResetFragment passwordResetFragment) {
        passwordResetFragment.setLoading(false);
    }
}
