/*
 * Runs a password-change form with three fields: current password, new password and the repeat of
 * the new one. It hands its views to MultiInputFragment and enables the continue button only when
 * each field holds a valid password. A tap checks the input, then asks the account service to sign
 * in with the current password. PasswordChangeCallback then sends the new password, and
 * ChangeResultCallback reports the outcome. Every outcome goes through showDialog, which also logs
 * a success flag to analytics. All views are reached through findView, whose id cache is emptied
 * in onDestroyView.
 */
package nl.talririx.controllers.fragments.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import nl.talririx.ViewIds;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.forms.MultiInputFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.host.ActivityHost;
import nl.talririx.host.ItemInfo;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.util.ProfilePictureHelper;
import nl.talririx.util.ValidationUtils;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;
import nl.talririx.views.nightmode.NightmodeTextInputLayout;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class ChangePasswordFragment
  extends MultiInputFragment
{
  /**
   * Maps Integer view ids to views found under getView(). findView creates it lazily, and
   * onDestroyView clears it so views from a destroyed layout are never handed out.
   */
  private HashMap viewCache;
  
  /**
   * Static bridge that lets the callback classes in this package reach the private setLoading,
   * hiding the progress bar and restoring the button label.
   */
  public static final void stopLoading(ChangePasswordFragment fragment)
  {
    fragment.setLoading(false);
  }
  
  /**
   * Static bridge to the private showDialog for the callback classes. It is also used for the
   * success dialog, with success passed through to the analytics log.
   */
  public static final void showErrorDialog(ChangePasswordFragment fragment, int titleRes, int messageRes, int buttonRes, boolean success, Function2 action)
  {
    fragment.showDialog(titleRes, messageRes, buttonRes, success, action);
  }
  
  @Override
  public final NightmodeTextView getButton()
  {
    // Goes through the cached findView, so it yields null while the fragment has no view.
    return (NightmodeTextView)findView(ViewIds.accountChangePasswordContinueButton);
  }
  
  @Override
  public final EditText[] getEditTexts()
  {
    // Index 0 is current, 1 is new and 2 is repeat, matching getInputLayouts and getClearIcons so
    // the base class can pair the three arrays by position.
    EditText[] arrayOfEditText = new EditText[3];
    arrayOfEditText[0] = (NightmodeTextInputEditText)findView(ViewIds.accountChangePasswordCurrentInputEditText);
    arrayOfEditText[1] = (NightmodeTextInputEditText)findView(ViewIds.accountChangePasswordNewInputEditText);
    arrayOfEditText[2] = (NightmodeTextInputEditText)findView(ViewIds.accountChangePasswordNewAgainInputEditText);
    return arrayOfEditText;
  }
  
  @Override
  public final TextInputLayout[] getInputLayouts()
  {
    TextInputLayout[] arrayOfTextInputLayout = new TextInputLayout[3];
    arrayOfTextInputLayout[0] = (NightmodeTextInputLayout)findView(ViewIds.accountChangePasswordCurrentInputLayout);
    arrayOfTextInputLayout[1] = (NightmodeTextInputLayout)findView(ViewIds.accountChangePasswordNewInputLayout);
    arrayOfTextInputLayout[2] = (NightmodeTextInputLayout)findView(ViewIds.accountChangePasswordNewAgainInputLayout);
    return arrayOfTextInputLayout;
  }
  
  @Override
  public final ImageView[] getClearIcons()
  {
    ImageView[] arrayOfImageView = new ImageView[3];
    arrayOfImageView[0] = (NightmodeImageView)findView(ViewIds.accountChangePasswordCurrentIcon);
    arrayOfImageView[1] = (NightmodeImageView)findView(ViewIds.accountChangePasswordNewIcon);
    arrayOfImageView[2] = (NightmodeImageView)findView(ViewIds.accountChangePasswordNewAgainIcon);
    return arrayOfImageView;
  }
  
  @Override
  public final boolean isButtonEnabled()
  {
    // Stays false unless every field is non-empty and passes ValidationUtils.isValidPassword,
    // checked in the order current, new, repeat. For example, a valid current and new password
    // with an empty repeat field leaves it false. New and repeat are not compared here;
    // onButtonClick does that.
    boolean bool = false;
    int i = ViewIds.accountChangePasswordCurrentInputEditText;
    Object localObject = findView(i);
    localObject = (NightmodeTextInputEditText)localObject;
    localObject = ((NightmodeTextInputEditText)localObject).getText().toString();
    CharSequence localCharSequence = (CharSequence)localObject;
    i = localCharSequence.length();
    i = i > 0 ? 1 : 0;
    if (i != 0)
    {
      i = ViewIds.accountChangePasswordCurrentInputEditText;
      localObject = findView(i);
      localObject = (NightmodeTextInputEditText)localObject;
      localObject = ((NightmodeTextInputEditText)localObject).getText().toString();
      boolean bool1 = ValidationUtils.isValidPassword((String)localObject);
      if (bool1)
      {
        i = ViewIds.accountChangePasswordNewInputEditText;
        localObject = findView(i);
        localObject = (NightmodeTextInputEditText)localObject;
        localObject = ((NightmodeTextInputEditText)localObject).getText().toString();
        localCharSequence = (CharSequence)localObject;
        i = localCharSequence.length();
        i = i > 0 ? 1 : 0;
        if (i != 0)
        {
          i = ViewIds.accountChangePasswordNewInputEditText;
          localObject = findView(i);
          localObject = (NightmodeTextInputEditText)localObject;
          localObject = ((NightmodeTextInputEditText)localObject).getText().toString();
          bool1 = ValidationUtils.isValidPassword((String)localObject);
          if (bool1)
          {
            i = ViewIds.accountChangePasswordNewAgainInputEditText;
            localObject = findView(i);
            localObject = (NightmodeTextInputEditText)localObject;
            localObject = ((NightmodeTextInputEditText)localObject).getText().toString();
            localCharSequence = (CharSequence)localObject;
            i = localCharSequence.length();
            i = i > 0 ? 1 : 0;
            if (i != 0)
            {
              i = ViewIds.accountChangePasswordNewAgainInputEditText;
              localObject = findView(i);
              localObject = (NightmodeTextInputEditText)localObject;
              localObject = ((NightmodeTextInputEditText)localObject).getText().toString();
              bool1 = ValidationUtils.isValidPassword((String)localObject);
              if (bool1) {
                bool = true;
              }
            }
          }
        }
      }
    }
    return bool;
  }
  
  @Override
  public final void onButtonClick()
  {
    // A tap that arrives after the fragment left its activity does nothing, since strings, dialogs
    // and the account lookup below all need it attached.
    if (!isAdded()) {
      return;
    }
    // Loading starts before validation, so each early exit below calls setLoading(false) before
    // showing its dialog.
    setLoading(true);
    String currentPassword = ((NightmodeTextInputEditText)findView(ViewIds.accountChangePasswordCurrentInputEditText)).getText().toString();
    String newPassword = ((NightmodeTextInputEditText)findView(ViewIds.accountChangePasswordNewInputEditText)).getText().toString();
    String repeatPassword = ((NightmodeTextInputEditText)findView(ViewIds.accountChangePasswordNewAgainInputEditText)).getText().toString();
    View view = getView();
    // Both account lookups receive a null context when the fragment's view is gone.
    ItemInfo currentUser = AccountManagerBase.getCurrentAccount(view != null ? view.getContext() : null);
    View view1 = getView();
    ActivityHost accountService = AccountManagerBase.getAccountService(view1 != null ? view1.getContext() : null);
    // Outcomes in order: any empty field gives the not-all-fields dialog, a subtitle that is not
    // an e-mail gives the unknown-error dialog, differing new and repeat values give the mismatch
    // dialog, and otherwise the sign-in request is sent.
    if (!TextUtils.isEmpty(currentPassword) && !TextUtils.isEmpty(newPassword)
        && !TextUtils.isEmpty(repeatPassword))
    {
      // The account's subtitle is used as the sign-in address, so it must match the platform's
      // e-mail pattern before the current password can be checked.
      Pattern pattern = Patterns.EMAIL_ADDRESS;
      if (!pattern.matcher(currentUser.getSubtitle()).matches())
      {
        setLoading(false);
        showDialog(R.string.oops, R.string.unknown_error, R.string.action_back, false, UnknownErrorDismiss.INSTANCE);
        return;
      }
      // Exact, case-sensitive comparison: "secret1" and "secret1 " count as a mismatch.
      if (newPassword.equals(repeatPassword))
      {
        // Verify the current password first by signing in with it
        accountService.requestSignIn(currentUser.getSubtitle(), currentPassword,
            new PasswordChangeCallback(this, accountService, currentPassword, newPassword, repeatPassword));
        // Loading stays on here, and PasswordChangeCallback turns it off when the sign-in result
        // arrives.
        return;
      }
      setLoading(false);
      showDialog(R.string.oops, R.string.error_passwords_dont_match, R.string.action_back, false, PasswordsMismatchDismiss.INSTANCE);
      return;
    }
    // Reached when at least one of the three fields is empty.
    setLoading(false);
    showDialog(R.string.oops, R.string.error_not_all_fields_filled, R.string.action_back, false, NotAllFieldsFilledDismiss.INSTANCE);
  }
  
  @Override
  public final String getTitle()
  {
    // The same string is the label that setLoading puts back on the button.
    return getString(R.string.edit_password);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment machinery adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_account_change_password, container, false);
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The picture arrives later through ProfilePictureCallback. After this, the repeat field gets
    // an Enter-key listener that clicks the continue button.
    ProfilePictureHelper.fetchProfilePicture(getContext(), new ProfilePictureCallback(this));
    ((NightmodeTextInputEditText)findView(ViewIds.accountChangePasswordNewAgainInputEditText)).setOnKeyListener(new EnterKeyListener(this));
  }
  
  private final void setLoading(boolean loading)
  {
    // Also runs when the host activity's dialogs finish. Both lookups use the cached findView.
    ProgressBar progressBar = (ProgressBar)findView(ViewIds.accountChangePasswordProgress);
    progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    NightmodeTextView button = (NightmodeTextView)findView(ViewIds.accountChangePasswordContinueButton);
    // The progress bar is shown in place of the button text while loading
    button.setText(loading ? "" : getString(R.string.edit_password));
  }
  
  private static void logPasswordChange(boolean success)
  {
    // One event per shown dialog, with the parameter "success" set to the string "true" or
    // "false".
    AnalyticsKt.logEventWithParams("account - wachtwoord wijzigen",
        new AnalyticsParam("success", success ? "true" : "false"));
  }
  
  private final void showDialog(int titleRes, int messageRes, int buttonRes, boolean success, Function2<? super DialogInterface, ? super Integer, Unit> action)
  {
    // Without a context no dialog is shown, but the analytics event below is still logged, so each
    // call logs exactly once.
    Context context = getContext();
    if (context != null)
    {
      new TextInputDialogBuilder(context).setTitle(titleRes).setMessage(messageRes)
          .setPositiveButton(buttonRes, new DialogClickListener(titleRes, messageRes, buttonRes, action)).show();
    }
    logPasswordChange(success);
  }
  
  @Override
  public final void clearViewCache()
  {
    // The next findView after a new view is created fills the cache again.
    if (viewCache != null) {
      viewCache.clear();
    }
  }
  
  // Looks up a view by id, caching the result
  @Override
  public final View findView(int id)
  {
    if (viewCache == null)
    {
      viewCache = new HashMap();
    }
    View view = (View)viewCache.get(Integer.valueOf(id));
    // A lookup that found nothing is stored as null, so it is retried on the next call.
    if (view == null)
    {
      View root = getView();
      // Before the view is created or after it is destroyed there is no root, and null is returned
      // without touching the cache.
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
  
  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
    // Cleared after the view tree is torn down so later lookups do not return views from the old
    // layout.
    clearViewCache();
  }
}
