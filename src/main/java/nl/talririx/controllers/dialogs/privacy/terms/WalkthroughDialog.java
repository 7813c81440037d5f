/*
 * Shows a first-run walkthrough page with two terms checkboxes and two underlined links, one to
 * the privacy policy and one to the terms of use. Back and outside taps cannot cancel it. The next
 * button stays dimmed and wired to NoOpListener until both terms are ticked; it then shows at full
 * opacity with a NextButtonListener. updateNextButton works out that state, and other classes can
 * reach it through refreshNextButton.
 */
package nl.talririx.controllers.dialogs.privacy.terms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;

public final class WalkthroughDialog extends Dialog {
  /**
   * A static entry point that lets code outside the class rerun the private updateNextButton.
   */
  public static final void refreshNextButton(WalkthroughDialog dialog) {
    dialog.updateNextButton();
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.fragment_walkthrough_0);
    this.setCancelable(false);
    ((CheckBox)this.findViewById(ViewIds.term1)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new TermOneCheckListener(this)));
    ((CheckBox)this.findViewById(ViewIds.term2)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new TermTwoCheckListener(this)));
    // Runs once, after the listeners are attached, so the button starts in the state that matches
    // the boxes and is dimmed when either box is clear.
    this.updateNextButton();
    TextView urlView = (TextView)this.findViewById(ViewIds.url1);
    Intrinsics.checkExpressionValueIsNotNull(urlView, "url1");
    String urlText = this.getContext().getString(R.string.touring_walkthrough_privacy_policy);
    Intrinsics.checkExpressionValueIsNotNull(urlText, "context.getString(R.stri…lkthrough_privacy_policy)");
    urlView.setText((CharSequence)underlineText(urlText));
    ((TextView)this.findViewById(ViewIds.url1)).setOnClickListener((View.OnClickListener)(new PrivacyUrlListener(this)));
    // urlView and urlText are reused for the second link, the terms of use.
    urlView = (TextView)this.findViewById(ViewIds.url2);
    Intrinsics.checkExpressionValueIsNotNull(urlView, "url2");
    urlText = this.getContext().getString(R.string.touring_walkthrough_terms_of_use);
    Intrinsics.checkExpressionValueIsNotNull(urlText, "context.getString(R.stri…walkthrough_terms_of_use)");
    urlView.setText((CharSequence)underlineText(urlText));
    ((TextView)this.findViewById(ViewIds.url2)).setOnClickListener((View.OnClickListener)(new TermsUrlListener(this)));
  }

  /**
   * Underlines the whole string, from index 0 to its length, with span flags 0.
   */
  private static SpannableString underlineText(String txt) {
    SpannableString spannableString = new SpannableString((CharSequence)txt);
    spannableString.setSpan(new UnderlineSpan(), 0, txt.length(), 0);
    return spannableString;
  }

  // The next button only works once both terms are checked
  private final void updateNextButton() {
    // The button is never disabled; only its click listener and alpha are swapped. Each call with
    // both boxes ticked attaches a new NextButtonListener in place of the old one, and any other
    // case falls through to the dimmed no-op branch.
    CheckBox term1 = (CheckBox)this.findViewById(ViewIds.term1);
    Intrinsics.checkExpressionValueIsNotNull(term1, "term1");
    if (term1.isChecked()) {
      CheckBox term2 = (CheckBox)this.findViewById(ViewIds.term2);
      Intrinsics.checkExpressionValueIsNotNull(term2, "term2");
      if (term2.isChecked()) {
        Button nextButton = (Button)this.findViewById(ViewIds.next);
        Intrinsics.checkExpressionValueIsNotNull(nextButton, "next");
        nextButton.setAlpha(1.0F);
        ((Button)this.findViewById(ViewIds.next)).setOnClickListener((View.OnClickListener)(new NextButtonListener(this)));
        return;
      }
    }

    Button nextButton = (Button)this.findViewById(ViewIds.next);
    Intrinsics.checkExpressionValueIsNotNull(nextButton, "next");
    nextButton.setAlpha(0.4F);
    ((Button)this.findViewById(ViewIds.next)).setOnClickListener((View.OnClickListener)NoOpListener.INSTANCE);
  }

  /**
   * Uses the same full-screen alert theme as PrivacyPolicyDialog.
   */
  public WalkthroughDialog(Context context) {
    super(context, R.style.Theme_Default_Dialog_Alert_FullScreen);
    Intrinsics.checkParameterIsNotNull(context, "context");
  }
}
