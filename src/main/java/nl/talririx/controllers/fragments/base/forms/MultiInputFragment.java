/*
 * Base for forms with several text fields and one submit button. Subclasses supply parallel arrays
 * of edit texts, input layouts and clear icons, in which index i of each array belongs to the same
 * field. onViewCreated saves the original hints, then attaches per-index focus, text and clear
 * listeners and one validation watcher per field, all of which call back into this fragment.
 * refreshState recomputes the button whenever any field's text changes.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import nl.talririx.util.KeyboardUtils;

public abstract class MultiInputFragment extends NightmodeButtonFragment {

    public abstract EditText[] getEditTexts();

    public abstract TextInputLayout[] getInputLayouts();

    public abstract ImageView[] getClearIcons();

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Only edit texts and clear icons are compared, but the listeners also index
        // getInputLayouts() and the hint lists by the edit-text index, so that array needs an
        // entry for each edit text too.
        if (getEditTexts().length != getClearIcons().length) {
            throw new IllegalArgumentException("The size of " + getEditTexts() + " should be the same as " + getClearIcons());
        }
        // Hints must be saved before bindInputs blanks the layout hints, or the floating hints
        // would be lost.
        captureHints();
        bindInputs();
        addValidationWatchers();
        // A second refresh after all wiring is done; super.onViewCreated already ran one before
        // these steps.
        refreshState();
    }

    /**
     * Hint of each edit text by index, with "" for a null field or a missing hint; restored on
     * blur.
     */
    ArrayList<String> editHints = new ArrayList<>();

    /**
     * Hint of each input layout by index; shown above a field while it has focus or text.
     */
    ArrayList<String> layoutHints = new ArrayList<>();

    private void captureHints() {
        TextInputLayout[] inputLayouts = getInputLayouts();
        for (TextInputLayout inputLayout : inputLayouts) {
            layoutHints.add((inputLayout == null || inputLayout.getHint() == null) ? "" : inputLayout.getHint().toString());
        }
        EditText[] editTexts = getEditTexts();
        for (EditText editText : editTexts) {
            editHints.add((editText == null || editText.getHint() == null) ? "" : editText.getHint().toString());
        }
    }

    private void bindInputs() {
        for (TextInputLayout inputLayout : getInputLayouts()) {
            if (inputLayout != null) {
                inputLayout.setHint("");
            }
        }
        getEditTexts();
        // i counts every slot, null ones included, so each listener's index still lines up with
        // all three arrays.
        int i = 0;
        for (EditText editText : getEditTexts()) {
            if (editText != null) {
                editText.addTextChangedListener(new MultiInputTextWatcher(i, this));
                editText.setOnFocusChangeListener(new MultiInputFocusListener(i, this));
                ImageView imageView = getClearIcons()[i];
                if (imageView != null) {
                    imageView.setOnClickListener(new MultiInputClearListener(i, this));
                }
            }
            i++;
        }
    }

    private void addValidationWatchers() {
        for (EditText editText : getEditTexts()) {
            if (editText != null) {
                editText.addTextChangedListener(new MultiInputValidationWatcher(this));
            }
        }
    }

    public void onPause() {
        super.onPause();
        for (EditText editText : getEditTexts()) {
            if (editText != null) {
                KeyboardUtils.hideKeyboard(editText);
            }
        }
    }

    /**
     * Separate view cache used by the findView and clearViewCache overrides below instead of the
     * inherited one.
     */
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
