/*
 * Checks the phone verification code during registration. The fragment arguments carry the
 * expected code and the user's details. A typed code that matches sends those details on to
 * RegisterReceiveNewsFragment, and a mismatch shows an error dialog. The resend link goes through
 * ResendClickListener and CodeRequestCallback, which replace expectedCode through setCode. The
 * Done key goes through CodeEditorActionListener into the same onButtonClick path as a tap on the
 * SingleInputFragment button.
 */
package nl.talririx.controllers.fragments.register;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.dialogs.information.InformationDialog;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;
import nl.talririx.views.nightmode.NightmodeTextInputLayout;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class RegisterCodeFragment extends SingleInputFragment {
    /**
     * Shared instance of the empty Companion type, built with its byte constructor.
     */
    public static final Companion Companion = new Companion((byte) 0);
    private String countryLanguage;
    private String countryPrefix;
    private String email;
    /**
     * Stays -1 until the arguments or a resend supply a code. CodeRequestCallback only writes
     * positive values, and the typed number must equal this value.
     */
    private int expectedCode = -1;
    private String firstName;
    private String lastName;
    private String password;
    private String phoneNumber;
    /**
     * Map from boxed view id to the view found for it, filled by findView and emptied by
     * clearViewCache.
     */
    private HashMap viewCache;

    // Accessors used by the listener and callback classes of this fragment
    public static final String getCountryPrefix(RegisterCodeFragment fragment) {
        return fragment.countryPrefix;
    }

    /**
     * Called by CodeRequestCallback after a resend, so the newest code replaces the one from the
     * arguments and any earlier code stops matching.
     */
    public static final void setCode(RegisterCodeFragment fragment, int code) {
        fragment.expectedCode = code;
    }

    public static final String getPhoneNumber(RegisterCodeFragment fragment) {
        return fragment.phoneNumber;
    }

    public static final String getCountryLanguage(RegisterCodeFragment fragment) {
        return fragment.countryLanguage;
    }

    /**
     * These four overrides give the SingleInputFragment hooks the views of this layout through
     * findView, so they return null while no view exists.
     */
    @Override
    public final NightmodeTextView getButton() {
        return (NightmodeTextView) findView(ViewIds.fragmentRegisterCodeButton);
    }

    @Override
    public final EditText getEditText() {
        return (NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterCodeInputEditText);
    }

    @Override
    public final TextInputLayout getInputLayout() {
        return (NightmodeTextInputLayout) findView(ViewIds.fragmentRegisterCodeInputLayout);
    }

    @Override
    public final ImageView getClearIcon() {
        return (NightmodeImageView) findView(ViewIds.fragmentRegisterCodeClearIcon);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_register_code, viewGroup, false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments every field keeps its default: expectedCode stays -1 and the strings
        // stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives -1 for the code and an empty string, not null, for each text
            // field.
            this.expectedCode = arguments.getInt("REGISTER_CODE", -1);
            String string = arguments.getString("REGISTER_COUNTRY_PREFIX", "");
            this.countryPrefix = string;
            String string2 = arguments.getString("REGISTER_PHONE_NUMBER", "");
            this.phoneNumber = string2;
            String string3 = arguments.getString("ARG_REGISTER_COUNTRY_LANGUAGE", "");
            this.countryLanguage = string3;
            String string4 = arguments.getString("REGISTER_EMAIL", "");
            this.email = string4;
            String string5 = arguments.getString("REGISTER_PASSWORD", "");
            this.password = string5;
            String string6 = arguments.getString("REGISTER_COUNTRY_PREFIX", "");
            this.countryPrefix = string6;
            String string7 = arguments.getString("ARG_REGISTER_FIRST_NAME", "");
            this.firstName = string7;
            String string8 = arguments.getString("ARG_REGISTER_LAST_NAME", "");
            this.lastName = string8;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        NightmodeTextView nightmodeTextView = (NightmodeTextView) findView(ViewIds.registerCodeFragmentResent);
        Context context = getContext();
        // The label reads prefix and number joined by a single space, so "+32" and "470000000"
        // become "+32 470000000" inside R.string.resent_code. With no context the label text is
        // set to null.
        nightmodeTextView.setText(context != null ? context.getString(R.string.resent_code, new Object[]{this.countryPrefix + ' ' + this.phoneNumber}) : null);
        ((NightmodeTextView) findView(ViewIds.registerCodeFragmentResent)).setOnClickListener(new ResendClickListener(this));
        ((NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterCodeInputEditText)).setOnEditorActionListener(new CodeEditorActionListener(this));
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final View findView(int i) {
        // A cached non-null view is returned directly. Otherwise the root view is searched and the
        // result stored, and null is returned while there is no root.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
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
        // Clearing after super makes a recreated view hierarchy be searched again instead of
        // reusing views from the destroyed one.
        clearViewCache();
    }

    @Override
    public final void onButtonClick() {
        // Clicks are ignored while detached, because the dialog needs a context and the fragment
        // replacement needs a host.
        if (isAdded()) {
            NightmodeTextInputEditText nightmodeTextInputEditText = (NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterCodeInputEditText);
            // The text is parsed into an Integer and unboxed for the comparison, so "0123" matches
            // an expected code of 123.
            if (Integer.valueOf(nightmodeTextInputEditText.getText().toString()) == this.expectedCode) {
                PrivateConstructorTag marker = RegisterReceiveNewsFragment.MARKER;
                Fragment registerReceiveNewsFragment = new RegisterReceiveNewsFragment();
                Bundle bundle = new Bundle();
                // The next screen receives the user's details but not the code or the country
                // language.
                bundle.putString("REGISTER_COUNTRY_PREFIX", this.countryPrefix);
                bundle.putString("REGISTER_PHONE_NUMBER", this.phoneNumber);
                bundle.putString("REGISTER_EMAIL", this.email);
                bundle.putString("REGISTER_PASSWORD", this.password);
                bundle.putString("ARG_REGISTER_FIRST_NAME", this.firstName);
                bundle.putString("ARG_REGISTER_LAST_NAME", this.lastName);
                registerReceiveNewsFragment.setArguments(bundle);
                BaseFragment.replaceFragment$default(this, registerReceiveNewsFragment, false, false, 14);
                return;
            }
            // On a wrong code the fragment stays on this screen, shows the invalid-number dialog
            // and leaves the field and expectedCode unchanged.
            Context context = getContext();
            if (context != null) {
                new InformationDialog(context, R.string.oops, R.string.error_phone_nr_invalid_number, R.string.action_back).show();
            }
        }
    }

    @Override
    public final boolean isButtonEnabled() {
        // Enabled as soon as the field holds at least one character; whether it matches is only
        // checked in onButtonClick. CodeEditorActionListener uses this result to decide whether
        // Done triggers a click.
        NightmodeTextInputEditText nightmodeTextInputEditText = (NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterCodeInputEditText);
        Editable text = nightmodeTextInputEditText.getText();
        return text.length() > 0;
    }
}
