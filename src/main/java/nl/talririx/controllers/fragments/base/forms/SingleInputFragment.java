/*
 * Base for forms with one text field and a submit button. onViewCreated saves the original hints
 * of the input layout and the edit text and blanks the layout hint. It then attaches focus, text
 * and clear listeners plus a validation watcher that calls refreshState on each change. The
 * listeners read the saved hints back through this fragment, and onPause hides the keyboard for
 * the field.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.talririx.util.KeyboardUtils;

public abstract class SingleInputFragment extends NightmodeButtonFragment {

    public abstract TextInputLayout getInputLayout();

    public abstract EditText getEditText();

    public abstract ImageView getClearIcon();

    /**
     * Inline hint of the edit text as found in onViewCreated; "" when the field or its hint is
     * missing.
     */
    String defaultHint = "";
    /**
     * Floating hint of the input layout as found in onViewCreated; "" when the layout or its hint
     * is missing.
     */
    public String layoutHint = "";

    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        TextInputLayout textInputLayout = getInputLayout();
        // hint serves as the "" fallback for both values; it is overwritten with the edit text's
        // hint only after layoutHint has been set.
        String hint = "";
        this.layoutHint = (textInputLayout == null || textInputLayout.getHint() == null) ? hint : textInputLayout.getHint().toString();
        EditText it = getEditText();
        if (!(it == null || it.getHint() == null)) {
            hint = it.getHint().toString();
        }
        this.defaultHint = hint;
        // Blanked only after both hints are saved, so the label appears once focus or text brings
        // it back.
        TextInputLayout inputLayout = getInputLayout();
        if (inputLayout != null) {
            inputLayout.setHint("");
        }
        EditText editText = getEditText();
        if (editText != null) {
            editText.addTextChangedListener(new SingleInputTextWatcher(this));
            editText.setOnFocusChangeListener(new SingleInputFocusListener(this));
            ImageView clearIcon = getClearIcon();
            if (clearIcon != null) {
                clearIcon.setOnClickListener(new SingleInputClearListener(this));
            }
        }
        EditText editText2 = getEditText();
        if (editText2 != null) {
            editText2.addTextChangedListener(new SingleInputValidationWatcher(this));
        }
        // A second refresh after the validation watcher is attached; super.onViewCreated already
        // ran one.
        refreshState();
    }

    public void onPause() {
        super.onPause();
        EditText it = getEditText();
        if (it != null) {
            KeyboardUtils.hideKeyboard(it);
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
