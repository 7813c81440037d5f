/*
 * Implements the ActivityHost account operations on top of the Parse SDK: sign-up, email sign-in,
 * Facebook sign-in, password reset through a cloud function, password change, refresh and
 * sign-out. Each operation starts a background Parse call and finishes in a private handler. The
 * handler updates the cached ParseUserWrapper that getItem returns, then answers the
 * ResultCallback with a success flag and an integer code. After a successful sign-in the handlers
 * keep one relative order: wrap the Parse user, set its language label, save the privacy flags
 * through release, then notify the caller. Sign-up and sign-in failures are mapped to 101 or 103
 * for specific Parse codes and to 201 for anything else.
 */
package nl.talririx.managers.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nl.talririx.host.ActivityHost;
import nl.talririx.host.ItemInfo;
import nl.talririx.request.action.AccountActionListener;
import nl.talririx.request.action.ResultCallback;
import nl.talririx.request.result.PasswordResetListener;
import nl.talririx.request.result.ResponseCallback;
import nl.talririx.fmcore.data.common.IconStyle;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.bus.BusTripStatistics;
import nl.talririx.models.data.profile.ParseUserWrapper;
import nl.talririx.models.types.EmailResult;
import nl.talririx.models.types.LoginResult;
import nl.talririx.services.statistics.StatisticsService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ProStatus;
import nl.talririx.util.RegistrationManager;
import nl.talririx.account.FacebookLoginCallback;
import nl.talririx.account.ParseHelper;
import nl.talririx.account.ResetPasswordCallback;
import nl.talririx.logging.ReportLogger;

public class AccountService implements ActivityHost {

    /**
     * Assigned by CachedAccountService.setUp; the handlers pass it to the preference, flag,
     * binding and registration helpers.
     */
    protected Context context;
    /**
     * Wrapper around the signed-in Parse user. It is null when signed out or after a failed
     * Facebook sign-in, and handleResponse refuses to fetch while it is null.
     */
    private ParseUserWrapper currentUser = null;

    protected final void refreshUser() {
        ParseUser user = ParseUser.getCurrentUser();
        // The wrapper is replaced only when Parse reports a current user; with none, any existing
        // wrapper is left unchanged.
        if (user != null) {
            currentUser = new ParseUserWrapper(user);
        }
    }

    @Override
    public final void sendRequest(String email, String pass, Bundle extras, ResultCallback callback) {

        ParseUser user = new ParseUser();
        // Usernames are stored lowercased, and requestSignIn and requestAccount lowercase too, so
        // mixed-case input still matches the same account.
        user.setUsername(email.toLowerCase());
        user.setPassword(pass);

        user.signUpInBackground(e -> onRegisterResult(callback, e));
    }

    /**
     * Callback with the response after completing registering an account
     *
     * @param e : the parse exception (null if successful)
     */
    private void onRegisterResult(ResultCallback callback, ParseException e) {
        // On success the Facebook flag is cleared first, because this is an email account. The
        // wrapper, language label and privacy save follow before the caller gets code 0.
        if (e == null) {
            nl.talririx.account.AccountManager.setFacebookLogin(context, false);
            AnalyticsKt.logEvent("account - registreren");
            currentUser = new ParseUserWrapper(ParseUser.getCurrentUser());
            applyLanguage();
            release();
            if (callback != null) {
                callback.callback(true, 0);
            }
        } else {
            ParseHelper.logParseError(e, "ParseUser.SignUpInBackground");
            // A message of exactly "202" is treated like error code 202, and both reach the caller
            // as (false, 101); for example Parse code 209 gives (false, 201).
            if ("202".equals(e.getMessage())) {
                if (callback != null) {
                    callback.callback(false, 101);
                }
            } else {
                switch (e.getCode()) {
                    case 202:
                        if (callback != null) {
                            callback.callback(false, 101);
                            break;
                        }
                    default:
                        if (callback != null) {
                            callback.callback(false, 201);
                            break;
                        }
                }
            }
        }
    }

    @Override
    public final void startAction(Activity activity, ResultCallback callback) {
        AccountActionListener resultCallback = result -> onFacebookResult(callback, result);
        // Only the email read permission is requested; FacebookLoginCallback reports a LoginResult
        // that onFacebookResult turns into the flag and code.
        ParseFacebookUtils.logInWithReadPermissionsInBackground(
                activity,
                Arrays.asList("email"),
                new FacebookLoginCallback(activity, resultCallback));
    }

    private void onFacebookResult(ResultCallback callback, LoginResult result) {
        boolean success = result.equals(LoginResult.RESULT_OK);
        if (success) {
            currentUser = new ParseUserWrapper(ParseUser.getCurrentUser());
            applyLanguage();
            release();
            nl.talririx.account.AccountManager.setFacebookLogin(context, true);
            currentUser.bindContext(context);
            if (callback != null) {
                callback.callback(success, 0);
            }
        } else {
            // Any result other than RESULT_OK drops the cached wrapper, so getItem returns null
            // afterwards, and the caller gets 201.
            currentUser = null;
            if (callback != null) {
                callback.callback(success, 201);
            }
        }

    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosting Activity must forward its activity results here, or the Facebook login
        // started by startAction cannot complete.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void requestSignIn(String email, String pass, ResultCallback callback) {
        ParseUser.logInInBackground(email.toLowerCase(), pass, (user, exception) -> onLoginResult(callback, user, exception));
    }

    private void onLoginResult(ResultCallback callback, ParseUser user, ParseException e) {
        if (e == null) {
            nl.talririx.account.AccountManager.setFacebookLogin(context, false);
            AnalyticsKt.logEvent("account - inloggen");
            currentUser = new ParseUserWrapper(user);
            applyLanguage();
            release();
            if (callback != null) {
                callback.callback(true, 0);
            }

            // The account comes from the active service through AccountManagerBase, so in a
            // partner build this binds the partner item rather than the wrapper set above.
            ItemInfo item = AccountManagerBase.getCurrentAccount(context);
            item.bindContext(context);

        } else {
            ParseHelper.logParseError(e, "ParseUser.logInInBackground");
            switch (e.getCode()) {
                // Parse code 101 reaches the caller as 103; any other code is logged and reaches
                // the caller as 201.
                case 101:
                    if (callback != null) {
                        callback.callback(false, 103);
                        break;
                    }
                default:

                    if (callback != null) {
                        ReportLogger.getLogger().info("loginUser parseAMI " + e.getCode() + " " + e.getMessage());
                        callback.callback(false, 201);
                    }
            }
        }

    }

    @Override
    public final void executeAction(ResultCallback callback) {
        ItemInfo info = AccountManagerBase.getCurrentAccount(context);
        // Sign-out runs only when loadWithContext calls back, and onLogoutResult ignores the
        // success, code and message it passes.
        info.loadWithContext(context, (success, code, message) -> onLogoutResult(callback, success, code, message));
    }

    private void onLogoutResult(ResultCallback callback, boolean success, int code, String message) {
        ParseUser.logOut();
        // isFacebookLogin is read before the next line clears the flag, so the logged event
        // reflects how the user had signed in.
        AnalyticsKt.logEvent(
                nl.talririx.account.AccountManager.isFacebookLogin(context) ? "account - uitloggen facebook" : "account - uitloggen");
        nl.talririx.account.AccountManager.setFacebookLogin(context, false);

        // Subscription flags and the expiry date are cleared, so the signed-out state carries no
        // pro status.
        ProStatus.setSubscriptionFlags(context, false, false);
        ProStatus.setExpirationDate(context, (Date) null);

        // Each statistic below is reset in three places in turn: the stored preference,
        // StatisticsService, and the value posted on BusTripStatistics.
        AppPreferences.setInt(context, AppPreferences.fmProHighestSpeed, 0);
        StatisticsService.assignHighestSpeed(0);
        BusTripStatistics.getHighestSpeedChanged().post(0);

        AppPreferences.setFloat(context, AppPreferences.fmProZerotohundred, 0f);
        StatisticsService.assignBestDurationMs(0L);
        BusTripStatistics.getZeroToHundredChanged().post(0L);

        AppPreferences.setFloat(context, AppPreferences.journeyMetersTraveled, 0f);
        StatisticsService.assignJourneyMeters(0f);
        BusTripStatistics.getTotalDistance().post(0);

        AppPreferences.setLong(context, AppPreferences.journeyTimerMilliseconds, 0L);
        StatisticsService.assignJourneyTimerMs(0L);
        // The journey start is posted as the current time rather than 0, which restarts the timer
        // from now.
        BusTripStatistics.getJourneyStartTime().post(System.currentTimeMillis());

        // In the main flavor a CUSTOM icon style is reverted to CLASSIC on sign-out; other styles
        // are kept.
        if (BuildFlavor.isMainFlavor()) {
            IconStyle style = IconStyle.valueOf(AppPreferences.getString(context, AppPreferences.smileyModifier));
            if (IconStyle.CUSTOM.equals(style)) {
                AppPreferences.setString(context, AppPreferences.smileyModifier, IconStyle.CLASSIC.name());
            }
        }

        if(callback != null) {
            callback.callback(true, 0);
        }

        // The wrapper is cleared only after the callback runs, so getItem still returns the old
        // account inside that callback.
        currentUser = null;

        RegistrationManager.updateIfRegistered(context);
    }

    @Override
    public final void requestAccount(String email, ResultCallback callback) {
        PasswordResetListener resultCallback = result -> onResetPasswordResult(callback, result);

        Map<String, String> conditions = new HashMap();
        conditions.put("userEmail", email.toLowerCase());
        // The cloud function receives the lowercased address under userEmail, and
        // ResetPasswordCallback turns its reply into an EmailResult.
        ParseCloud.callFunctionInBackground("resetPassword", conditions, new ResetPasswordCallback(resultCallback));

    }

    private static void onResetPasswordResult(ResultCallback callback, EmailResult result) {
        // Success means RESULT_OK; the code is the EmailResult ordinal, so it depends on the order
        // in which the enum declares its values.
        callback.callback(result.equals(EmailResult.RESULT_OK), result.ordinal());
    }

    @Override
    public final void sendLogin(String name, String pass, String extras, ResultCallback callback) {

        ParseUser current = ParseUser.getCurrentUser();
        // The username is captured before the save, and after it onPasswordSaved signs in again
        // with this username and the new password.
        String username = current.getUsername();
        current.setPassword(pass);
        current.saveInBackground(e -> onPasswordSaved(username, callback, pass, e));

    }

    private void onPasswordSaved(String name, ResultCallback callback, String pass, ParseException exception) {
        if (exception == null) {
            // With no username there is nothing to sign back in with, so the flow signs out
            // instead. A failed save passes the raw Parse error code.
            if (TextUtils.isEmpty(name)) {
                executeAction(callback);
            } else {
                requestSignIn(name, pass, callback);
            }
        } else {
            // something has failed. Tell the operation.
            callback.callback(false, exception.getCode());
        }
    }

    @Override
    public final void handleResponse(ResponseCallback callback) {
        // Both a cached wrapper and a Parse current user are needed; if either is missing the
        // answer is (false, null) without a network call.
        if (currentUser == null) {
            callback.callback(false, null);
            return;
        }

        ParseUser user = ParseUser.getCurrentUser();
        if (user == null) {
            callback.callback(false, null);
            return;
        }

        user.fetchInBackground((GetCallback<ParseObject>) (object, e) -> onUserFetched(callback, object, e));
    }

    private void onUserFetched(ResponseCallback callback, ParseObject object, ParseException e) {
        if (e == null) {
            // Only a successful fetch re-wraps the user; on failure the callback gets false
            // together with the previous wrapper.
            currentUser = new ParseUserWrapper(ParseUser.getCurrentUser());
        }
        RegistrationManager.updateIfRegistered(context);
        callback.callback(e == null, currentUser);
    }

    @Override
    public final void release() {
        ParseUser user = ParseUser.getCurrentUser();
        if (user != null) {
            // Both privacy keys take the same newPolicyAccepted value and are saved in the
            // background, without waiting for the result.
            Map<String, Boolean> privacy = new HashMap();
            boolean policy = AppPreferences.getBoolean(context, AppPreferences.newPolicyAccepted);
            privacy.put("terms-25-05-2018", policy);
            privacy.put("policy-25-05-2018", policy);
            user.put("accepted_privacy", privacy);
            user.saveInBackground();
        }
    }

    @Override
    public final ItemInfo getItem() {
        return currentUser;
    }

    /**
     * Ensures that the current account knows what language to use.
     */
    private void applyLanguage() {
        if (currentUser != null) {
            // The label is the app's chosen language tag when LocaleHelper has one; otherwise it
            // is the device default locale's language code.
            SupportedLanguage language = LocaleHelper.getLanguage(context);
            if (language != null) {
                currentUser.setLabel(language.getLanguageTag());
            } else {
                currentUser.setLabel(Locale.getDefault().getLanguage());
            }
        }
    }

}
