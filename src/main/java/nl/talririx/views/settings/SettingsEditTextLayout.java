/*
 * Settings row that shows a label and a value with its unit, and opens an inline editor when
 * tapped. A tap shows an overlay with an edit field and the keyboard. Saving asks textEditListener
 * to accept the text. Losing focus or a successful save hides the overlay and restores the tap
 * handler. The number shown outside editing is set from outside through setValue.
 */
package nl.talririx.views.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.AttrIdTable;
import nl.talririx.util.KeyboardUtils;

/**
 * SettingsEditTextLayout.java
 * <p/>
 * Layout which contains an edit text.
 */
public class SettingsEditTextLayout extends SettingsLayout {

    /**
     * Optional; when it is null, every save is accepted.
     */
    public TextEditListener textEditListener;
    public EditText editText;
    private String label;
    private String hint;
    private String unit;
    private String extraHint;
    private TextView valueLabel;

    /**
     * Zero or below counts as no value: the label then shows only the unit, and the editor opens
     * empty.
     */
    private int value = 0;

    public SettingsEditTextLayout(Context context) {
        super(context);
        setupViews();
    }

    public SettingsEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indices follow the entry order of AttrIdTable.settingsEditTextLayout, so reordering
        // that table changes which attribute lands in which field.
        TypedArray attrsTypedArray = context.obtainStyledAttributes(attrs, AttrIdTable.settingsEditTextLayout);
        label = attrsTypedArray.getString(2);
        hint = attrsTypedArray.getString(0);
        unit = attrsTypedArray.getString(3);
        extraHint = attrsTypedArray.getString(1);
        attrsTypedArray.recycle();
        setupViews();
    }

    private void setupViews() {

        View view = inflate(getContext(), R.layout.view_custom_edit_text, this);

        View main = view.findViewById(R.id.main);

        TextView txtLbl = view.findViewById(R.id.txtLbl);
        valueLabel = view.findViewById(R.id.txt);

        View overlay = view.findViewById(R.id.overlay);
        editText = main.findViewById(R.id.txtEdit);

        Button btnSave = main.findViewById(R.id.btnSave);

        // Set all values and labels.
        txtLbl.setText(label);

        // With value 12 and unit "km" the label reads "12 km"; with value 0 it reads "km".
        valueLabel.setText( value > 0 ?
                String.format("%s %s", value, unit ) :
                "" + unit );

        editText.setHint(hint);

        // Show edit view
        final OnClickListener onStartEdit = v -> {

            // Disable the click listener while editing
            main.setOnClickListener(null);

            // The overlay holds the edit field and save button and stays visible until focus is
            // lost or a save is accepted.
            overlay.setVisibility(View.VISIBLE);

            // Preloads the current value so editing starts from it, e.g. 12 becomes "12".
            editText.setText(value > 0 ? "" + value : "");

            // Puts the cursor after the last character so typing appends.
            editText.setSelection( editText.getText().length() );

            KeyboardUtils.showKeyboard(getContext(), editText);
        };

        main.setOnClickListener(onStartEdit);

        // Losing focus closes the editor without saving. The typed text stays in the field, but
        // the label keeps its old text.
        editText.setOnFocusChangeListener((v, hasFocus) -> {

            // Restore the start-edit listener when focus is lost
            if (!hasFocus) {
                main.setOnClickListener(onStartEdit);
                overlay.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(editText);
            }

        });

        // Click save button
        btnSave.setOnClickListener(view1 -> {

            // A listener that returns false keeps the editor open, which is how input is rejected.
            if (textEditListener == null || textEditListener.textEdited(editText.getText().toString())) {

                main.setOnClickListener(onStartEdit);
                overlay.setVisibility(View.GONE);

                // After a save the label shows the typed text, but only when value was already
                // above zero. The value field itself changes only through setValue.
                valueLabel.setText(value > 0 ?
                        String.format("%s %s", editText.getText().toString(), unit) :
                        "" + unit);

                KeyboardUtils.hideKeyboard(editText);
            }
        });

        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Any editor action, such as the keyboard's done key, runs the save path. Returning
            // false leaves the action to its default handling.
            btnSave.callOnClick();
            return false;
        });
    }

    /**
     * Writes to valueLabel, so it relies on setupViews having run, which both constructors do.
     */
    public final void setValue(int t) {
        this.value = t;

        valueLabel.setText(value > 0 ?
                String.format("%s %s", value, unit) :
                "" + unit);
    }


}
