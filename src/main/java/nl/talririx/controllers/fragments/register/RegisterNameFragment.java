/*
 * Registration step with two inputs for the first and last name. The getters hand the
 * MultiInputFragment base its edit texts, input layouts, clear icons and button, always in the
 * same first-then-last order. isButtonEnabled requires both trimmed names, and onButtonClick
 * builds the arguments for the phone number step. Email and password only pass through: onCreate
 * reads them from the arguments, and onButtonClick copies them on unchanged. All view access goes
 * through findView, which caches lookups in viewCache until onDestroyView empties it.
 */
package nl.talririx.controllers.fragments.register;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import kotlin.text.StringsKt;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.base.forms.MultiInputFragment;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;
import nl.talririx.views.nightmode.NightmodeTextInputLayout;
import nl.talririx.views.nightmode.NightmodeTextView;

/**
 * Name step. It collects a first and last name, then forwards them to the phone number step
 * together with the email and password from its own arguments.
 */
public final class RegisterNameFragment extends MultiInputFragment {

    /**
     * Holds newInstance for this fragment; see RegisterNameFragmentCompanion.
     */
    public static final RegisterNameFragmentCompanion Companion = new RegisterNameFragmentCompanion((byte) 0);
    /**
     * Set from the arguments in onCreate. Stays null if the fragment was created without
     * arguments.
     */
    private String email;
    /**
     * Read under REGISTER_PASSWORD in onCreate and forwarded unchanged; this fragment never shows
     * it in a view.
     */
    private String password;
    /**
     * Maps a view id to the view found for it. findView creates it lazily, and clearViewCache
     * empties it.
     */
    private HashMap viewCache;

    @Override
    public final void clearViewCache() {
        // The map does not exist until the first findView call, so there may be nothing to clear.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final EditText[] getEditTexts() {
        // All three arrays list the first name before the last name, so the same index refers to
        // the same field in each.
        return new EditText[]{(NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterFirstNameInputEditText), (NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterLastNameInputEditText)};
    }

    @Override
    public final TextInputLayout[] getInputLayouts() {
        return new TextInputLayout[]{(NightmodeTextInputLayout) findView(ViewIds.fragmentRegisterFirstNameInputLayout), (NightmodeTextInputLayout) findView(ViewIds.fragmentRegisterLastNameInputLayout)};
    }

    @Override
    public final ImageView[] getClearIcons() {
        return new ImageView[]{(NightmodeImageView) findView(ViewIds.fragmentRegisterFirstNameInputIcon), (NightmodeImageView) findView(ViewIds.fragmentRegisterLastNameInputIcon)};
    }

    @Override
    public final NightmodeTextView getButton() {
        return (NightmodeTextView) findView(ViewIds.fragmentRegisterNameButton);
    }

    @Override
    public final void onButtonClick() {
        // Copied as they are. They are still null if the fragment had no arguments, and putString
        // then stores null under the key.
        String email = this.email;
        String password = this.password;
        NightmodeTextInputEditText nightmodeTextInputEditText = (NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterFirstNameInputEditText);
        Editable text = nightmodeTextInputEditText.getText();
        // Both names are trimmed as in isButtonEnabled, so "  Ann " is sent as "Ann".
        String firstName = StringsKt.trim(text).toString();
        NightmodeTextInputEditText nightmodeTextInputEditText2 = (NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterLastNameInputEditText);
        Editable text2 = nightmodeTextInputEditText2.getText();
        String lastName = StringsKt.trim(text2).toString();
        // A new instance on every tap, so each submit builds a fresh phone step carrying the names
        // as they are at that moment.
        RegisterPhoneNumberFragment registerPhoneNumberFragment = new RegisterPhoneNumberFragment();
        Bundle bundle = new Bundle();
        // These keys must match what the phone number step reads. The email and password keys are
        // the same ones this fragment received.
        bundle.putString("REGISTER_EMAIL", email);
        bundle.putString("REGISTER_PASSWORD", password);
        bundle.putString("ARG_REGISTER_FIRST_NAME", firstName);
        bundle.putString("ARG_REGISTER_LAST_NAME", lastName);
        registerPhoneNumberFragment.setArguments(bundle);
        // Hands the phone step to the base class's replaceFragment, which swaps it into the
        // fragment container.
        BaseFragment.replaceFragment$default(this, registerPhoneNumberFragment, false, false, 14);
    }

    @Override
    public final boolean isButtonEnabled() {
        NightmodeTextInputEditText nightmodeTextInputEditText = (NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterFirstNameInputEditText);
        Editable text2 = nightmodeTextInputEditText.getText();
        boolean hasFirstName = true;
        // Whitespace-only input counts as empty: "   " trims to length 0 and keeps the button
        // disabled. Both names are required.
        if (StringsKt.trim(text2).toString().length() <= 0) {
            hasFirstName = false;
        }
        // The last name is read only when the first name is present. For example, first "Ann" with
        // last " " trims the last name to length 0 and returns false.
        if (hasFirstName) {
            NightmodeTextInputEditText nightmodeTextInputEditText2 = (NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterLastNameInputEditText);
            Editable text3 = nightmodeTextInputEditText2.getText();
            if (StringsKt.trim(text3).toString().length() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read in onCreate, which runs before the view exists, so the fields are set before the
        // button can be tapped.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key falls back to "" rather than null.
            String string = arguments.getString("REGISTER_EMAIL", "");
            this.email = string;
            String string2 = arguments.getString("REGISTER_PASSWORD", "");
            this.password = string2;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_register_name, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Done on the first name moves to the last name. Done on the last name submits once both
        // names are filled in.
        super.onViewCreated(view, bundle);
        ((NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterFirstNameInputEditText)).setOnEditorActionListener(new FirstNameEditorActionListener(this));
        ((NightmodeTextInputEditText) findView(ViewIds.fragmentRegisterLastNameInputEditText)).setOnEditorActionListener(new LastNameEditorActionListener(this));
    }

    // Looks up a view by id and caches it until the view is destroyed.
    @Override
    public final View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Returns null without caching when there is no view. A null lookup result is retried on
        // each call.
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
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
        // Emptied so that a recreated view never gets views from the destroyed hierarchy.
        clearViewCache();
    }
}
