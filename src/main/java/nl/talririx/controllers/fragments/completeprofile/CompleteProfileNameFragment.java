/*
 * Collects the user's name during profile completion from a single text field and saves it through
 * the current account's ItemInfo. The flow runs from onButtonClick to submitName, which calls
 * setLoading(true) and passes the field text to saveItem together with a LastNameSaveCallback
 * bound to this fragment. The static helpers submit, stopLoading and showSaveError give code that
 * holds only a fragment reference access to submitName, setLoading(false) and an error dialog. All
 * view lookups go through findView, which caches them in viewCache until onDestroyView clears it.
 */
package nl.talririx.controllers.fragments.completeprofile;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.dialogs.information.InformationDialog;
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment;
import nl.talririx.host.ItemInfo;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;
import nl.talririx.views.nightmode.NightmodeTextInputLayout;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class CompleteProfileNameFragment extends SingleInputFragment {
    
    /**
     * Maps a view id to the View found under the root. findView fills it lazily. It is emptied in
     * onDestroyView so that a recreated layout is never served views from the old one.
     */
    private HashMap viewCache;
    
    /**
     * Read once, when the fragment is attached. If it is null, submitName shows the spinner but
     * saves nothing.
     */
    private ItemInfo userService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach, so a reattached fragment picks up whatever account is current at
        // that moment.
        this.userService = AccountManagerBase.getCurrentAccount(context);
    }

    public static final void submit(CompleteProfileNameFragment fragment) {
        fragment.submitName();
    }

    public static final void stopLoading(CompleteProfileNameFragment fragment) {
        fragment.setLoading(false);
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final EditText getEditText() {
        // The cast narrows to the nightmode subclass. Before the view exists, or after it is
        // destroyed, findView returns null and so does this getter.
        return (NightmodeTextInputEditText) findView(ViewIds.fragmentCompleteProfileNameInputEditText);
    }

    @Override
    public final NightmodeTextView getButton() {
        return (NightmodeTextView) findView(ViewIds.fragmentCompleteProfileNameContinueButton);
    }

    @Override
    public final TextInputLayout getInputLayout() {
        return (NightmodeTextInputLayout) findView(ViewIds.fragmentCompleteProfileNameInputLayout);
    }

    @Override
    public final ImageView getClearIcon() {
        return (NightmodeImageView) findView(ViewIds.fragmentCompleteProfileNameClearIcon);
    }

    @Override
    public final boolean isButtonEnabled() {
        // The button is always enabled, so an empty field can still be submitted, and saveItem
        // then receives "".
        return true;
    }

    @Override
    public final void onButtonClick() {
        submitName();
    }
    
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_complete_profile_name, container, false);
    }
    
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ((NightmodeTextInputEditText) findView(ViewIds.fragmentCompleteProfileNameInputEditText)).setOnEditorActionListener(new LastNameDoneListener(this));
        ((NightmodeTextView) findView(ViewIds.fragmentCompleteProfileNameSkipButton)).setOnClickListener(new LastNameSkipListener(this));
    }

    private final void submitName() {
        // The spinner is shown before the save starts. In the code shown, setLoading(false) is
        // reached only through stopLoading.
        setLoading(true);
        ItemInfo userService = this.userService;
        if (userService != null) {
            NightmodeTextInputEditText fragmentCompleteProfileNameInputEditText = (NightmodeTextInputEditText) findView(ViewIds.fragmentCompleteProfileNameInputEditText);
            Intrinsics.checkExpressionValueIsNotNull(fragmentCompleteProfileNameInputEditText, "fragmentCompleteProfileNameInputEditText");
            // The text is copied to a String at submit time. The outcome is handled by the
            // callback, not here.
            userService.saveItem(fragmentCompleteProfileNameInputEditText.getText().toString(), new LastNameSaveCallback(this));
        }
    }

    /**
     * true shows the progress and blanks the label so only the spinner shows. false hides it and
     * restores action_continue.
     */
    private final void setLoading(boolean loading) {
        if (loading) {
            ProgressBar fragmentCompleteProfileNameContinueButtonProgress = (ProgressBar) findView(ViewIds.fragmentCompleteProfileNameContinueButtonProgress);
            Intrinsics.checkExpressionValueIsNotNull(fragmentCompleteProfileNameContinueButtonProgress, "fragmentCompleteProfileNameContinueButtonProgress");
            fragmentCompleteProfileNameContinueButtonProgress.setVisibility(View.VISIBLE);
            NightmodeTextView fragmentCompleteProfileNameContinueButton = (NightmodeTextView) findView(ViewIds.fragmentCompleteProfileNameContinueButton);
            Intrinsics.checkExpressionValueIsNotNull(fragmentCompleteProfileNameContinueButton, "fragmentCompleteProfileNameContinueButton");
            fragmentCompleteProfileNameContinueButton.setText("");
            return;
        }
        ProgressBar fragmentCompleteProfileNameContinueButtonProgress = (ProgressBar) findView(ViewIds.fragmentCompleteProfileNameContinueButtonProgress);
        Intrinsics.checkExpressionValueIsNotNull(fragmentCompleteProfileNameContinueButtonProgress, "fragmentCompleteProfileNameContinueButtonProgress");
        fragmentCompleteProfileNameContinueButtonProgress.setVisibility(View.GONE);
        NightmodeTextView fragmentCompleteProfileNameContinueButton = (NightmodeTextView) findView(ViewIds.fragmentCompleteProfileNameContinueButton);
        Intrinsics.checkExpressionValueIsNotNull(fragmentCompleteProfileNameContinueButton, "fragmentCompleteProfileNameContinueButton");
        fragmentCompleteProfileNameContinueButton.setText(getString(R.string.action_continue));
    }

    public static final void showSaveError(CompleteProfileNameFragment fragment) {
        // getString fails on a fragment that is not attached. After detachment the error is
        // therefore dropped silently instead of shown.
        if (fragment.isAdded()) {
            Context context = fragment.getContext();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "it");
                String title = fragment.getString(R.string.oops);
                Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.oops)");
                // Formats error_updating_user_field with the localized "name" string as its
                // argument.
                String message = fragment.getString(R.string.error_updating_user_field, fragment.getString(R.string.name));
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.error\u2026etString(fieldNameResId))");
                new InformationDialog(context, title, message, null).show();
            }
        }
    }
    
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after the views are gone, so the next layout is looked up afresh.
        clearViewCache();
    }
    
    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
    
    @Override
    public final View findView(int id) {
        // The map is created on first use, including after it has been cleared.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            // A cached view is returned without checking that it still belongs to the current
            // root. The clear in onDestroyView keeps this consistent.
            return view;
        }
        View root = getView();
        if (root == null) {
            // With no root yet, or after destruction, this returns null and caches nothing.
            return null;
        }
        view = root.findViewById(id);
        // A missing id stores null. The get above treats null as a miss, so that id is searched
        // again on every call.
        this.viewCache.put(id, view);
        return view;
    }
}
