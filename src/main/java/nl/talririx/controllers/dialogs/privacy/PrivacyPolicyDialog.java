/*
 * Shows a revised privacy policy that the user must accept before it closes. setCancelable(false)
 * blocks the back key and outside taps, and the accept button closes the dialog only when the
 * acceptance checkbox is ticked. Four small listener classes each hold the dialog and call back
 * into its static helpers, isAcceptChecked and privacyUrl, to read the checkbox and build the
 * policy address.
 */
package nl.talririx.controllers.dialogs.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import nl.talririx.ViewIds;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class PrivacyPolicyDialog extends Dialog {
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.dialog_revised_privacy_policy);
    this.setCancelable(false);
    // The accept button stays dimmed until the checkbox is ticked
    TextView acceptButton = (TextView)this.findViewById(ViewIds.acceptButton);
    Intrinsics.checkExpressionValueIsNotNull(acceptButton, "acceptButton");
    acceptButton.setAlpha(0.4F);
    ((TextView)this.findViewById(ViewIds.acceptButton)).setOnClickListener((View.OnClickListener)(new AcceptButtonListener(this)));
    ((NightmodeTextView)this.findViewById(ViewIds.privacyPolicyLink)).setOnClickListener((View.OnClickListener)(new PrivacyLinkListener(this)));
    ((CheckBox)this.findViewById(ViewIds.acceptCheckBox)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new AcceptCheckBoxListener(this)));
    ((RelativeLayout)this.findViewById(ViewIds.acceptCheckBoxLayout)).setOnClickListener((View.OnClickListener)(new CheckBoxRowListener(this)));
  }

  /**
   * Reads the checkbox at call time, so the result reflects both direct taps and row taps handled
   * by CheckBoxRowListener; it throws if the layout lacks the box.
   */
  public final static boolean isAcceptChecked(PrivacyPolicyDialog dialog) {
    CheckBox acceptCheckBox = (CheckBox)dialog.findViewById(ViewIds.acceptCheckBox);
    Intrinsics.checkExpressionValueIsNotNull(acceptCheckBox, "acceptCheckBox");
    return acceptCheckBox.isChecked();
  }

  /**
   * Picks the host by build flavour and puts the current language into the single %s of the path;
   * if getLanguage returns nl, the path ends in /nl/privacy.html. A build of neither flavour
   * returns an empty string.
   */
  public final static String privacyUrl(PrivacyPolicyDialog dialog) {
    String privacyDesignation;
    if (BuildFlavor.isMainFlavor()) {
      String format = "http://www.driver-app.example/%s/privacy.html";
      Object[] args = new Object[]{LocaleHelper.getLanguage(dialog.getContext())};
      String url = String.format(format, Arrays.copyOf(args, args.length));
      Intrinsics.checkExpressionValueIsNotNull(url, "java.lang.String.format(this, *args)");
      privacyDesignation = url;
    } else if (BuildFlavor.isPartnerFlavor()) {
      String partnerFormat = "http://www.road-info.example/%s/privacy.html";
      Object[] partnerArgs = new Object[]{LocaleHelper.getLanguage(dialog.getContext())};
      String partnerUrl = String.format(partnerFormat, Arrays.copyOf(partnerArgs, partnerArgs.length));
      Intrinsics.checkExpressionValueIsNotNull(partnerUrl, "java.lang.String.format(this, *args)");
      privacyDesignation = partnerUrl;
    } else {
      privacyDesignation = "";
    }

    return privacyDesignation;
  }

  /**
   * Uses a full-screen alert theme; the Intrinsics check throws for a null context.
   */
  public PrivacyPolicyDialog(Context context) {
    super(context, R.style.Theme_Default_Dialog_Alert_FullScreen);
    Intrinsics.checkParameterIsNotNull(context, "context");
  }
}
