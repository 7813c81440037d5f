/*
 * Compound view for entering a phone number. It inflates its layout into itself and routes taps on
 * the phone button and the country row to one shared action. A divider is shown only while the
 * number field has focus. toString joins the button's text and the typed number into a single
 * string.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

public class AccountPhone extends RelativeLayout implements View.OnClickListener {

    private TextView phoneButton;
    private EditText phoneInput;

    private View divider;

    private LinearLayout countryView;
    private TextView     countryLabel;

    /**
     * Null until setOnClickAction is called; taps before that do nothing.
     */
    private Runnable onClickAction;

    public AccountPhone(Context context) {
        super(context);

        this.initViews();
    }

    public AccountPhone(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below search them.
        View view = inflate(this.getContext(), R.layout.account_phone, this);

        this.phoneButton = view.findViewById(R.id.btn_phone);
        this.phoneInput = view.findViewById(R.id.txt_phone);
        this.divider = view.findViewById(R.id.view_divider_for_selection);
        this.countryView = view.findViewById(R.id.view_county_name);
        this.countryLabel = view.findViewById(R.id.lbl_country);

        // Both views share onClick, which does not check which of them was tapped.
        this.phoneButton.setOnClickListener(this);
        this.countryView.setOnClickListener(this);

        // Focus drives the divider, so it appears only while the number is being edited.
        this.phoneInput.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged(v, hasFocus));
    }

    private void onPhoneFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the layout does not shift
            // when focus moves.
            divider.setVisibility(View.INVISIBLE);
        }
    }

    @Override public void onClick(View view) {
        if (onClickAction != null) onClickAction.run();
    }

    /**
     * The action that the phone button and the country row run when tapped.
     */
    public void setOnClickAction(Runnable onClickAction) {
        this.onClickAction = onClickAction;
    }

    @Override public String toString() {
        // Joins the two texts with no separator, e.g. button text "+00" and input "123" give
        // "+00123".
        return String.format("%s%s", phoneButton.getText(), phoneInput.getText());
    }
}
