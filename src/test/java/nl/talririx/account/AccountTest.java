/*
 * Drives the account screens by view id, as a user would, and checks the resulting state through
 * AccountManagerBase, AppPreferences and ProStatus. Tests fall into jobs (whole flows) and rules
 * (validation and error paths), and share the step helpers at the end. view, type and click look
 * first in the fragment held by fragmentContainer and idle the main looper after acting. Server
 * replies arrive from background work, so tests poll with await, which sleeps, idles and
 * re-checks. signUp and logIn call the account service directly when a test only needs an account
 * in place.
 */
package nl.talririx.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import nl.talririx.AppStart;
import nl.talririx.controllers.activities.account.AccountActivity;
import nl.talririx.controllers.activities.completeprofile.CompleteProfileActivity;
import nl.talririx.controllers.activities.login.LoginActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.activities.phonenumber.PhoneNumberOverviewActivity_;
import nl.talririx.controllers.activities.profileimage.ProfileImageFullscreenActivity;
import nl.talririx.controllers.activities.register.RegisterActivity;
import nl.talririx.controllers.activities.webview.touring.TouringFacebookWebViewActivity_;
import nl.talririx.controllers.fragments.login.LoginMailFragment;
import nl.talririx.controllers.fragments.login.PasswordResetFragment;
import nl.talririx.controllers.fragments.register.AccountCreatedFragment;
import nl.talririx.controllers.fragments.register.RegisterCodeFragment;
import nl.talririx.controllers.fragments.register.RegisterReceiveNewsFragment;
import nl.talririx.host.ItemInfo;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.account.PartnerAccountService;
import nl.talririx.models.data.profile.PartnerUserProfile;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.ProStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account screens of the partner build (register, log in, account, partner web sign-up), driven as a user would,
 * against the local server's accounts backend and phone verification. Each test uses its own e-mail address.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Robolectric's application; preferences, the current account and strings are all read against
     * it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        // Started before every test, so each screen's first request gets an answer.
        LocalServer.start();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void registerReachesAccountCreatedAndCompletesProfile() throws Exception {
        FragmentActivity register = registerUpToCode("ann@example.com");
        // The code the server sent by text message.
        type(register, R.id.fragmentRegisterCodeInputEditText, String.valueOf(current(register).getArguments().getInt("REGISTER_CODE")));
        click(register, R.id.fragmentRegisterCodeButton);
        // The right code moves to the newsletter step within the click's looper idle, so no await
        // is needed.
        assertTrue(current(register) instanceof RegisterReceiveNewsFragment);
        // Toggling the newsletter switch before continuing is what makes touringGdprNewsletter
        // true below.
        click(register, R.id.fragmentRegisterReceiveNewsToggle);
        click(register, R.id.fragmentRegisterReceiveNewsContinueButton);
        // Creating the account is a server round trip, so the test waits for the created fragment.
        await(() -> current(register) instanceof AccountCreatedFragment);
        assertTrue(AppPreferences.getBoolean(app, AppPreferences.touringGdprNewsletter));
        ItemInfo user = AccountManagerBase.getCurrentAccount(app);
        assertEquals("Ann", user.getDescription());
        assertEquals("ann@example.com", user.getSubtitle());
        // The typed number was 612345678; the stored tag must end with it, whatever prefix the app
        // adds.
        assertTrue(user.getTags().get(0).endsWith("612345678"));

        click(register, R.id.registerAccountCreatedContinueButton);
        // The continue button started the profile completion screen, which next builds and shows.
        FragmentActivity complete = next(CompleteProfileActivity.class);
        type(complete, R.id.fragmentCompleteProfileMembershipInputEditText, "12345");
        click(complete, R.id.fragmentCompleteProfileMembershipContinueButton);
        // The screen finishing shows the membership id was accepted; the stored profile is checked
        // next.
        await(complete::isFinishing);
        assertEquals("12345", ((PartnerUserProfile) AccountManagerBase.getCurrentAccount(app)).getValidMembershipId());
    }

    @Test
    public void logOutResetPasswordAndLogInAgain() throws Exception {
        // Leaves Cas registered and signed in, so the account screen opens with a user.
        signUp("cas@example.com", "Cas");
        FragmentActivity account = start(AccountActivity.class);
        // The logout row is found by its text, then the confirmation dialog's positive button is
        // pressed.
        clickText(account, app.getString(R.string.logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(AccountManagerBase.getCurrentAccount(app));

        // The login screen opens with the remembered address; the user asks for a new password.
        FragmentActivity login = next(LoginActivity.class);
        // The e-mail field comes prefilled with the address of the user who just logged out.
        assertEquals("cas@example.com", ((TextView) view(login, R.id.fragment_login_email_input_edit_text)).getText().toString());
        // Each click moves on one fragment: to the password step, to the forgot-password form,
        // then sends the reset request.
        click(login, R.id.fragment_login_email_continue_button);
        click(login, R.id.fragment_login_password_forgot_button);
        click(login, R.id.fragmentLoginPasswordResetContinueButton);
        // A successful reset request returns the screen to the e-mail step.
        await(() -> current(login) instanceof LoginMailFragment);

        // A new login screen; its field already holds the remembered address, so click's enabled
        // check passes without typing.
        FragmentActivity again = start(LoginActivity.class);
        click(again, R.id.fragment_login_email_continue_button);
        // The password signUp registered with.
        type(again, R.id.fragment_login_password_input_edit_text, "Secret12");
        click(again, R.id.fragment_login_password_continue_button);
        await(again::isFinishing);
        assertNotNull(next(MainDrawerActivity.class));
        assertEquals("Cas", AccountManagerBase.getCurrentAccount(app).getDescription());
    }

    @Test
    public void accountScreenEditsProfilePictureAndPassword() throws Exception {
        signUp("dirk@example.com", "Dirk");
        FragmentActivity account = start(AccountActivity.class);
        // The header shows the profile exactly as signUp created it, with a score of 0.
        assertEquals("Dirk", text(account, R.id.accountHeaderName));
        assertEquals("dirk@example.com", text(account, R.id.accountHeaderEmail));
        assertEquals(app.getString(R.string.account_score, 0), text(account, R.id.accountHeaderScore));

        clickText(account, app.getString(R.string.edit_profile));
        // Tapping the placeholder reveals the name editor used below.
        click(account, R.id.accountEditProfileNameTvPlaceholder);
        EditText name = (EditText) view(account, R.id.accountEditProfileNameEt);
        name.requestFocus();
        name.setText("Dirk-Jan");
        // The IME done action commits the name, and the test waits for the server update to reach
        // the current account.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> "Dirk-Jan".equals(AccountManagerBase.getCurrentAccount(app).getDescription()));

        // A picture from the library opens in the crop editor.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission is granted just before, so the picture action goes on to the source
        // dialog.
        click(account, R.id.accountEditProfileChangePictureTv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Row 0 of the dialog is the library choice, as the chooser's GET_CONTENT intent checked
        // below confirms.
        idle();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        // The started intent is a chooser; the GET_CONTENT request is carried as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 80×80 PNG written to the cache gives the editor a known width to check later.
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Where the media store refuses the copy (as Robolectric's does), the screen stays and no editor opens empty.
        shadowOf(account).clearNextStartedActivities();
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        // No activity may start after the refused copy.
        assertNull(shadowOf(account).getNextStartedActivity());
        // The chosen picture opens in the editor as openProfileImageEditor hands it over (Robolectric has no media
        // store to copy it to, and saving the crop to a file needs java.io opened to Robolectric on this JDK).
        ProfileImageFullscreenActivity.setPendingImage(Uri.fromFile(photo));
        FragmentActivity crop = Robolectric.buildActivity(ProfileImageFullscreenActivity.class,
                new Intent(app, ProfileImageFullscreenActivity.class).putExtra("EDIT_MODE", true)).setup().get();
        // A cropped width of 80 shows the editor holds the whole picture it was handed.
        assertEquals(80, ((CropImageView) crop.findViewById(R.id.cropAccountImage)).getCroppedBitmap().getWidth());

        // Back from the edit profile page to the account list, so the password row can be found by
        // its text.
        account.onBackPressed();
        idle();
        clickText(account, app.getString(R.string.edit_password));
        type(account, R.id.accountChangePasswordCurrentInputEditText, "Secret12");
        type(account, R.id.accountChangePasswordNewInputEditText, "Newer345");
        type(account, R.id.accountChangePasswordNewAgainInputEditText, "Newer345");
        click(account, R.id.accountChangePasswordContinueButton);
        // Success shows a dialog with the password edited message.
        await(() -> dialogText().contains(app.getString(R.string.password_is_edited)));
        // A fresh sign-in with the new password shows the server accepted the change.
        assertTrue(logIn("dirk@example.com", "Newer345"));
    }

    @Test
    public void profilePictureEditorKeepsThePictureWhenThePhoneIsTurned() throws Exception {
        // 60×60 differs from the other test's picture, so the width check can only pass with this
        // file.
        File photo = new File(app.getCacheDir(), "turned.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handed over as openProfileImageEditor does (see above); turning the phone recreates the editor.
        ProfileImageFullscreenActivity.setPendingImage(Uri.fromFile(photo));
        ActivityController<ProfileImageFullscreenActivity> crop = Robolectric.buildActivity(ProfileImageFullscreenActivity.class,
                new Intent(app, ProfileImageFullscreenActivity.class).putExtra("EDIT_MODE", true)).setup();
        // recreate runs the destroy and create cycle of a rotation; the crop view must still hold
        // the 60-pixel picture afterwards.
        crop.recreate();
        idle();
        assertEquals(60, ((CropImageView) crop.get().findViewById(R.id.cropAccountImage)).getCroppedBitmap().getWidth());
    }

    @Test
    public void facebookLogInThroughPartnerWebSignUp() throws Exception {
        FragmentActivity login = start(LoginActivity.class);
        click(login, R.id.fragment_login_email_fb_button);
        ShadowActivity.IntentForResult[] web = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep the intent for a result it found.
        await(() -> (web[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
        assertEquals(8736, web[0].requestCode);
        Activity signUp = Robolectric.buildActivity(TouringFacebookWebViewActivity_.class, web[0].intent).setup().get();

        // The partner's sign-in page sends the browser back with the token in the address.
        WebView page = signUp.findViewById(R.id.wvContent);
        // The loaded page is fetched directly with redirects off, so the Location header of the
        // local server's reply is the address the browser would be sent to.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        // Handing that address to the page's WebViewClient is how the screen sees the redirect; it
        // then finishes with a result.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
        await(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());

        // The login screen receives RESULT_OK as it would on return from the web screen.
        shadowOf(login).receiveResult(web[0].intent, Activity.RESULT_OK, null);
        await(login::isFinishing);
        assertNotNull(next(MainDrawerActivity.class));
        // The sign-in must be recorded as a Facebook login.
        assertTrue(AccountManager.isFacebookLogin(app));
        assertNotNull(AccountManagerBase.getCurrentAccount(app));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void passwordStepAcceptsOnlyPasswordsWithDigitUpperAndLowerCase() throws Exception {
        FragmentActivity register = start(RegisterActivity.class);
        type(register, R.id.fragmentRegisterEmailInputEditText, "gert@example.com");
        click(register, R.id.fragmentRegisterEmailButton);
        // Each weak password breaks one rule: Sec12 is too short, secret12 has no upper case,
        // SECRET12 no lower case and SecretPass no digit.
        for (String weak : new String[]{"Sec12", "secret12", "SECRET12", "SecretPass"}) {
            type(register, R.id.fragmentRegisterPasswordInputEditText, weak);
            assertFalse(weak, view(register, R.id.fragmentRegisterPasswordContinueButton).isEnabled());
            // The minimum hint stays visible for every weak password.
            assertEquals(weak, View.VISIBLE, view(register, R.id.fragmentRegisterPasswordMinimum).getVisibility());
        }
        // Secret12 has eight characters with upper case, lower case and a digit, so the hint hides
        // and the emoticon shows.
        type(register, R.id.fragmentRegisterPasswordInputEditText, "Secret12");
        assertTrue(view(register, R.id.fragmentRegisterPasswordContinueButton).isEnabled());
        assertEquals(View.GONE, view(register, R.id.fragmentRegisterPasswordMinimum).getVisibility());
        assertEquals(View.VISIBLE, view(register, R.id.fragmentRegisterPasswordEmoticon).getVisibility());
    }

    @Test
    public void emptyOrMalformedEmailKeepsContinueDisabled() {
        // Both screens are open at once, so each bad address is checked on register and login
        // alike.
        FragmentActivity register = start(RegisterActivity.class);
        FragmentActivity login = start(LoginActivity.class);
        // Empty, blank, no domain, a space inside, no local part.
        for (String bad : new String[]{"", "   ", "hans@", "hans example.com", "@example.com"}) {
            type(register, R.id.fragmentRegisterEmailInputEditText, bad);
            assertFalse(bad, view(register, R.id.fragmentRegisterEmailButton).isEnabled());
            type(login, R.id.fragment_login_email_input_edit_text, bad);
            assertFalse(bad, view(login, R.id.fragment_login_email_continue_button).isEnabled());
        }
        // Surrounding spaces do not block the address, so the check ignores them.
        type(register, R.id.fragmentRegisterEmailInputEditText, " hans@example.com ");
        assertTrue(view(register, R.id.fragmentRegisterEmailButton).isEnabled());
    }

    @Test
    public void wrongCodeShowsInvalidNumberDialog() throws Exception {
        FragmentActivity register = registerUpToCode("ilse@example.com");
        int code = current(register).getArguments().getInt("REGISTER_CODE");
        // Any code but the right one; for example 4321 becomes 4322, and 9999 wraps to 1000 to
        // keep four digits.
        type(register, R.id.fragmentRegisterCodeInputEditText, String.valueOf(code == 9999 ? 1000 : code + 1));
        click(register, R.id.fragmentRegisterCodeButton);
        // The error dialog appears within the click's looper idle, and the code step stays shown.
        assertTrue(dialogText().contains(app.getString(R.string.error_phone_nr_invalid_number)));
        assertTrue(current(register) instanceof RegisterCodeFragment);
    }

    @Test
    public void registeringATakenEmailShowsRegistrationFailed() throws Exception {
        signUp("jan@example.com", "Jan");
        // The same address in upper case, so the server must match it regardless of case.
        FragmentActivity register = registerUpToCode("JAN@example.com");
        type(register, R.id.fragmentRegisterCodeInputEditText, String.valueOf(current(register).getArguments().getInt("REGISTER_CODE")));
        click(register, R.id.fragmentRegisterCodeButton);
        click(register, R.id.fragmentRegisterReceiveNewsContinueButton);
        // The refusal shows on the newsletter step, where the registration request is sent.
        await(() -> dialogText().contains(app.getString(R.string.error_parse_register)));
        assertTrue(current(register) instanceof RegisterReceiveNewsFragment);
    }

    @Test
    public void wrongPasswordAndUnknownResetAddressShowErrors() throws Exception {
        signUp("kim@example.com", "Kim");
        FragmentActivity login = start(LoginActivity.class);
        type(login, R.id.fragment_login_email_input_edit_text, "kim@example.com");
        click(login, R.id.fragment_login_email_continue_button);
        // Wrong123 meets the password rules but is not the account's password.
        type(login, R.id.fragment_login_password_input_edit_text, "Wrong123");
        click(login, R.id.fragment_login_password_continue_button);
        await(() -> dialogText().contains(app.getString(R.string.login_failed)));
        // A failed login keeps the screen open.
        assertFalse(login.isFinishing());

        click(login, R.id.fragment_login_password_forgot_button);
        // An address with no account makes the reset request fail.
        type(login, R.id.fragmentLoginPasswordResetInputEditText, "nobody@example.com");
        click(login, R.id.fragmentLoginPasswordResetContinueButton);
        await(() -> dialogText().contains(app.getString(R.string.error_reset_password)));
        assertTrue(current(login) instanceof PasswordResetFragment);
    }

    @Test
    public void expiredSessionSignsOut() throws Exception {
        signUp("lies@example.com", "Lies");
        // result[0] marks that the callback ran; result[1] starts true, so only a callback
        // reporting failure can make the check pass.
        boolean[] result = {false, true};
        ((PartnerAccountService) AccountManagerBase.getAccountService(app)).restoreUser("no-such-token", (ok, code) -> {
            result[0] = true;
            result[1] = ok;
        });
        // An unknown token makes restoreUser report failure, and the app drops the current
        // account.
        await(() -> result[0]);
        assertFalse(result[1]);
        assertNull(AccountManagerBase.getCurrentAccount(app));
    }

    @Test
    public void proPurchaseFromAccountScreenLeavesUserUnpaid() throws Exception {
        signUp("mia@example.com", "Mia");
        // The store offers the product and takes the payment; the backend does not grant Pro for the receipt.
        String sku = app.getString(R.string.iap_pro_account_id);
        // setTestPurchase makes the store offer this product and report a purchase with token-1.
        IabHelper.setTestPurchase(new SkuDetails("subs", "{\"productId\":\"" + sku + "\",\"price\":\"4,99\"}"),
                new Purchase("subs", "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-1\"}", ""));
        FragmentActivity account = start(AccountActivity.class);
        // The partner brand keeps the banner hidden; its purchase action is the one the other brand shows.
        assertEquals(View.GONE, view(account, R.id.proBanner).getVisibility());
        // performClick still runs the click listener on a GONE view, reaching the purchase action.
        view(account, R.id.proBanner).performClick();
        // token-1 stored as unused shows the store purchase completed while the backend granted
        // nothing.
        await(() -> "token-1".equals(AppPreferences.getString(app, AppPreferences.unusedProToken)));
        idle();
        assertFalse(ProStatus.isSubscribed(app));
        assertFalse(ProStatus.isSuperhero(app));
        FragmentActivity reopened = start(AccountActivity.class);
        // A reopened account screen must show no Pro label.
        assertEquals(View.GONE, view(reopened, R.id.accountHeaderProLabel).getVisibility());
    }

    @Test
    public void helpdeskScreenShowsOneButtonPerEntry() {
        Activity helpdesk = start(PhoneNumberOverviewActivity_.class);
        ViewGroup list = helpdesk.findViewById(R.id.helpdeskPhoneNumbers);
        String[] names = app.getResources().getStringArray(R.array.helpdesk_names);
        // One child per helpdesk name.
        assertEquals(names.length, list.getChildCount());
        // With CALL_PHONE granted, the row places the call directly with ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(0).performClick();
        Intent call = shadowOf(helpdesk).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The first row dials the first configured number.
        assertEquals("tel:" + app.getResources().getStringArray(R.array.helpdesk_phone_numbers)[0], call.getDataString());
    }

    // ------------------------------------------------------------------ steps

    /** Registers and signs in through the app's account client, as the last register step does. */
    private void signUp(String email, String firstName) throws Exception {
        // result[0] marks that the callback ran; result[1] carries its ok flag.
        boolean[] result = {false, false};
        ArrayList<String> phones = new ArrayList<>(List.of("+32470123456"));
        // Secret12 is the password the later login steps type.
        AccountManagerBase.getAccountService(app).sendRequest(email, "Secret12",
                PartnerAccountService.buildRegisterBundle(firstName, "Test", phones), (ok, code) -> {
                    result[0] = true;
                    result[1] = ok;
                });
        await(() -> result[0]);
        assertTrue(result[1]);
    }

    /**
     * Returns the service's ok flag without touching any screen.
     */
    private boolean logIn(String email, String password) throws Exception {
        boolean[] result = {false, false};
        AccountManagerBase.getAccountService(app).requestSignIn(email, password, (ok, code) -> {
            result[0] = true;
            result[1] = ok;
        });
        await(() -> result[0]);
        return result[1];
    }

    /** Register screen from the drawer header, through email, password, name and phone number to the code step. */
    private FragmentActivity registerUpToCode(String email) throws Exception {
        FragmentActivity register = start(RegisterActivity.class);
        type(register, R.id.fragmentRegisterEmailInputEditText, email);
        click(register, R.id.fragmentRegisterEmailButton);
        type(register, R.id.fragmentRegisterPasswordInputEditText, "Secret12");
        click(register, R.id.fragmentRegisterPasswordContinueButton);
        type(register, R.id.fragmentRegisterFirstNameInputEditText, "Ann");
        type(register, R.id.fragmentRegisterLastNameInputEditText, "Peeters");
        click(register, R.id.fragmentRegisterNameButton);
        // The national number; registerReachesAccountCreatedAndCompletesProfile checks the stored
        // tag ends with it.
        type(register, R.id.registerPhoneNumberFragmentEditText, "612345678");
        click(register, R.id.registerPhoneNumberFragmentContinueButton);
        // Sending the number is a server call, so the test waits for the code step, whose
        // arguments hold REGISTER_CODE.
        await(() -> current(register) instanceof RegisterCodeFragment);
        return register;
    }

    private <T extends Activity> T start(Class<T> type) {
        // setup runs create, start, postCreate, resume and visible, so the returned screen is
        // fully shown.
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    /** Shows the last activity the app started, which must be of the given type. */
    private FragmentActivity next(Class<? extends FragmentActivity> type) {
        Intent intent = null;
        // Drains every queued start and keeps the last one of the wanted type, so older intents
        // cannot leak into later checks.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) intent = started;
        }
        assertNotNull(type.getSimpleName() + " started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** A view of the screen shown now: the current fragment's, else the activity's. */
    static View view(FragmentActivity activity, int id) {
        Fragment fragment = current(activity);
        // A fragment whose view is not yet created is skipped, and the search falls back to the
        // whole activity.
        View view = fragment != null && fragment.getView() != null ? fragment.getView().findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    static String text(FragmentActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static void type(FragmentActivity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
        // Idling lets anything the text change posts, such as validation and button state, run
        // before the next check.
        idle();
    }

    static void click(FragmentActivity activity, int id) {
        View view = view(activity, id);
        // A disabled view fails the test with its resource name, so no test passes by clicking a
        // button the user could not press.
        assertTrue(activity.getResources().getResourceEntryName(id) + " enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    /** Clicks the list row that shows the text. */
    static void clickText(FragmentActivity activity, String text) {
        // The search walks up from the matching TextView to its nearest ancestor with a click
        // listener and clicks that row.
        View row = find(activity.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // Exact match of the characters shown.
        return AppStart.find(view, candidate -> candidate instanceof TextView && text.contentEquals(((TextView) candidate).getText()));
    }

    /** All texts of the dialog shown last. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        // Empty when no dialog was shown or the latest one is dismissed.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // One line per TextView, so contains() finds any title, message or button label.
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background requests finish, for at most 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Checked before the first sleep, so a condition that already holds returns at once.
        boolean met = condition.getAsBoolean();
        // 200 rounds of 25 ms give about 5 s; each round idles the main looper so replies posted
        // to it run.
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(25);
            idle();
            met = condition.getAsBoolean();
        }
        // Fails the test when the condition never held.
        assertTrue(met);
    }
}
