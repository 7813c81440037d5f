/*
 * Registration, password sign-in, token restore and stored sessions all end in handleResponse. It
 * calls the fetchProfile cloud function and lets saveProfile rebuild the user field and write it,
 * encoded, under USER_KEY. Every request reads its bearer token from that shared user field, which
 * starts as a profile made from the token and is replaced once a fetch succeeds. loadUser must run
 * before any other method, because it creates apiClient and preferences. executeAction signs out
 * by clearing both stored forms and the field, and a Parse error carrying an invalid session token
 * triggers it as well.
 */
package nl.talririx.managers.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import be.landeto.touringmobilis.R;

import com.google.gson.Gson;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.talririx.host.ActivityHost;
import nl.talririx.host.ItemInfo;
import nl.talririx.request.error.ErrorListener;
import nl.talririx.request.result.BooleanCallback;
import nl.talririx.request.result.ResponseCallback;
import nl.talririx.request.result.StringResultCallback;
import nl.talririx.request.action.ResultCallback;
import nl.talririx.widget.json.JsonListener;
import nl.talririx.widget.json.ObjectCallback;
import nl.talririx.fmcore.extensions.JsonExtensionsKt;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.fmcore.util.XorBase64Codec;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.managers.json.GsonHelper;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.data.acceptance.AcceptanceRequest;
import nl.talririx.models.data.phone.PhoneNumber;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.models.data.profile.RegistrationRequest;
import nl.talririx.models.data.profile.PartnerUserProfile;
import nl.talririx.touring.TouringRequest;
import nl.talririx.settings.SettingsStore;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ConsentListBuilder;
import nl.talririx.util.DeviceIdentifiers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the signed-in user, keeps it stored in preferences and talks to the account backend over
 * HTTP and Parse cloud functions. Every result arrives later through a listener or a Parse
 * callback.
 */
public class PartnerAccountService implements ActivityHost, ObjectCallback {
  /**
   * Must be set before loadUser. Every preference access and every backend URL is built from it.
   */
  protected Context context;
  /**
   * Written by saveProfile, reset to its own empty default by executeAction, and read by loadUser
   * when the older token key is empty.
   */
  private static final KeyedValue<String> USER_KEY = new KeyedValue<>("TOURING_AMI_USER", "");
  /**
   * Only its context is read here, as the context of every TouringRequest. It stays null until
   * loadUser has run.
   */
  private GsonHelper apiClient;
  /**
   * Holds the older token and Facebook keys. It stays null until loadUser has run.
   */
  private SettingsStore preferences;
  /**
   * Null when signed out. saveProfile assigns a new instance after each successful fetch, so code
   * holding an earlier reference keeps the old object.
   */
  PartnerUserProfile user = null;
  /**
   * The callback of an external login that is waiting for handleActivityResult. Only one is kept
   * at a time.
   */
  ResultCallback pendingCallback = null;

  /**
   * Must run once the context is set. It creates apiClient and preferences, which the other
   * methods depend on. Nothing is loaded unless the flavor supports accounts.
   */
  protected final void loadUser() {
    apiClient = new GsonHelper(context);
    preferences = new SettingsStore(context);
    if (BuildFlavor.hasAccountLogin()) {
      try {
        // A token under the older key takes precedence. Otherwise the encoded profile under
        // USER_KEY is read, which is the form saveProfile writes.
        String userString = preferences.preferences.getString("be.landeto.touring.MY_TOURING_ACCESS_TOKEN", "");
        boolean wasFacebookLogin = preferences.getFlag("be.landeto.touring.LOGGED_IN_VIA_FACEBOOK");

        if (!TextUtils.isEmpty(userString)) {
          // The older Facebook flag is moved into AppPreferences and removed, so this move happens
          // only once.
          if (wasFacebookLogin) {
            AppPreferences.set(context, AppPreferences.fmProIsFacebookLogin, Boolean.TRUE);
            preferences.removeFlag("be.landeto.touring.LOGGED_IN_VIA_FACEBOOK");
          }
          PartnerUserProfile user = PartnerUserProfile.loadFor(userString, this);
          this.user = user;
        } else {
          String us = AppPreferences.get(context, USER_KEY);
          // A failure in decoding or in mapping the JSON falls into the catch below, so loadUser
          // does not throw from this block.
          user = new Gson().fromJson(XorBase64Codec.decodeString(us), PartnerUserProfile.class);
          user.syncer = this;
        }

        // With a stored user, the profile is refreshed with no callback, which handleResponse
        // accepts.
        if (user != null) {
          // Set again on both paths so the profile in the field always has this service as its
          // syncer.
          user.syncer = this;
          handleResponse(null);
        }
      } catch (Exception e) {
        new StringBuilder().append("No user available: ").append(e);
      }
    }
  }

  /**
   * Missing first name, missing last name or an empty phone list reports (false, 202) and sends
   * nothing. On a 2xx reply the final result comes from requestSignIn.
   */
  @Override
  public final void sendRequest(String username, String password, Bundle data,
      final ResultCallback callback) {
    final RegistrationRequest request = new RegistrationRequest();

    request.email = username;
    // One password fills both the password and the confirmation field.
    request.password = request.confirmPassword = password;

    // data is checked for null only here, and the later reads of data rely on this return. For
    // example, a bundle whose firstName is "" stops here.
    if (data == null || TextUtils.isEmpty(data.getString("firstName"))) {
      callback.callback(false, 202);
      return;
    } else {
      request.firstName = data.getString("firstName");
    }

    if (TextUtils.isEmpty(data.getString("lastName"))) {
      callback.callback(false, 202);
      return;
    } else {
      request.lastName = data.getString("lastName");
    }

    // getStringArrayList returns null when the key is missing, and the check below treats that the
    // same as an empty list.
    ArrayList<String> phoneNumbers = data.getStringArrayList("phoneNumbers");
    if (phoneNumbers == null || phoneNumbers.size() <= 0) {
      callback.callback(false, 202);
      return;
    } else {
      // Each string becomes one PhoneNumber, in order. The list is created on the first number,
      // and the check above guarantees the loop runs at least once.
      for (String phoneNumber : phoneNumbers) {
        if (request.phones == null) {
          request.phones = new ArrayList<>();
        }
        request.phones.add(new PhoneNumber(phoneNumber));
      }
    }

    // Registration is always sent as a non-member, non-business account, with the consent terms as
    // they are locally.
    request.isMember = false;
    request.isNotMember = true;
    request.isBusiness = false;
    request.gdprOptions = ConsentListBuilder.buildConsentTerms(context);

    // The membership id is sent only when it is non-empty.
    if (!TextUtils.isEmpty(data.getString("membershipId"))) {
      request.membershipId = data.getString("membershipId");
    }

    JsonListener listener = new JsonListener() {
      // A reply that comes without a status is passed on as status 200.
      @Override public void onJsonReceived(JSONObject response) {
        onJsonReceivedWithStatus(response, 200);
      }

      @Override public void onJsonReceivedWithStatus(JSONObject response, int code) {
        // Sign in with the new credentials once the account exists
        if (code >= 200 && code < 300) {
          requestSignIn(request.email, request.password, callback);
        } else {
          // A code outside 200 to 299, e.g. 409, reaches the callback as (false, 409), and no
          // sign-in is tried.
          callback.callback(false, code);
        }
      }
    };
    // The whole RegistrationRequest is serialized by GsonHelper.createGson and sent as the JSON
    // body to the register endpoint.
    String body = GsonHelper.createGson().toJson(request);
    HashMap<String, String> headers = new HashMap<>();
    headers.put("Content-Type", "application/json");
    // apiClient.context is only set by loadUser, so this line throws NullPointerException if
    // loadUser has not run.
    TouringRequest backendRequest = new TouringRequest(apiClient.context, "POST",
        context.getString(R.string.url_accounts_backend) + "/api/Account/Register", body);
    backendRequest.headers = headers;
    backendRequest.listener = listener;
    backendRequest.execute();
  }

  /**
   * A non-null reply only stores the callback. handleActivityResult with request code 8736
   * completes it, so a second call before that result replaces the first callback.
   */
  @Override
  public final void startAction(Activity activity, final ResultCallback callback) {
    JsonListener listener = new JsonListener() {
      @Override public void onJsonReceived(JSONObject response) {
        onJsonReceivedWithStatus(response, 200);
      }

      @Override public void onJsonReceivedWithStatus(JSONObject response, int code) {
        // A null reply fails at once with the HTTP code, and no login screen opens.
        if (response == null) {
          callback.callback(false, code);
          return;
        }
        // Opens the web login; completed by handleActivityResult
        new FacebookLoginJsonListener(PartnerAccountService.this, activity, callback).onJsonReceived(response);
      }
    };
    // Asks for the external login providers with a return URL of "/", written URL-encoded as %2F,
    // and a generated state.
    TouringRequest backendRequest = new TouringRequest(apiClient.context, "GET",
        context.getString(R.string.url_accounts_backend) + "/api/Account/ExternalLogins?returnUrl=%2F&generateState=true");
    backendRequest.listener = listener;
    backendRequest.execute();
  }

  /**
   * Only request code 8736 is handled. RESULT_OK reports (true, 0) and anything else reports
   * (false, 201).
   */
  @Override
  public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Other request codes are ignored and leave pendingCallback untouched, so a result meant for
    // another screen cannot answer the login.
    if (requestCode == 8736) {
      if (resultCode == Activity.RESULT_OK) {
        // Mark the session as a Facebook login
        AppPreferences.set(context, AppPreferences.fmProIsFacebookLogin, Boolean.TRUE);
        // The flag is set even when no callback is waiting.
        if (pendingCallback != null) {
          pendingCallback.callback(true, 0);
        }
      } else if (pendingCallback != null) {
        pendingCallback.callback(false, 201);
      }
      // Cleared so a later result cannot reach a callback that was already answered.
      pendingCallback = null;
    }
  }

  /**
   * OAuth password grant sent as a form body.
   */
  @Override
  public final void requestSignIn(String username, String password, final ResultCallback callback) {
    JsonListener listener = new JsonListener() {
      @Override public void onJsonReceived(JSONObject response) {
        onJsonReceivedWithStatus(response, 200);
      }

      @Override public void onJsonReceivedWithStatus(JSONObject response, final int code) {
        // A null reply or one without access_token fails with the HTTP code.
        String accessToken = parseAccessToken(response);
        if (accessToken == null) {
          callback.callback(false, code);
          return;
        }

        // The token-only user is replaced by the full profile once handleResponse has fetched and
        // saved it.
        user = PartnerUserProfile.loadFor(accessToken, PartnerAccountService.this);
        // This passes through the same profile fetch as loadUser and restoreUser. The outcome
        // reaches the caller only through the callback below.
        handleResponse(new ResponseCallback() {
          @Override public void callback(boolean success, ItemInfo account) {
            if (!success) {
              // A failed profile fetch is reported with the code of the token reply. The caller
              // can therefore see (false, 200) although the token was granted.
              callback.callback(false, code);
            } else {
              // Consent options are pushed before success is reported.
              release();
              callback.callback(true, 0);
            }
          }
        });
      }
    };
    String body;
    try {
      // Credentials are URL-encoded so '&' or '=' cannot split the form, e.g. "a&b" is sent as
      // "a%26b".
      body = String.format("grant_type=password&username=%s&password=%s", URLEncoder.encode(username, "UTF-8"),
          URLEncoder.encode(password, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      return;
    }
    HashMap<String, String> headers = new HashMap<>();
    headers.put("Content-Type", "application/x-www-form-urlencoded");
    // Unlike the JSON endpoints, /Token is at the backend root and not under /api/Account.
    TouringRequest backendRequest = new TouringRequest(apiClient.context, "POST",
        context.getString(R.string.url_accounts_backend) + "/Token", body);
    backendRequest.listener = listener;
    backendRequest.headers = headers;
    backendRequest.execute();
  }

  /**
   * Signs out by clearing both older keys, the stored profile and the Facebook flag. The callback
   * may be null, as it is from handleSessionError.
   */
  @Override
  public final void executeAction(ResultCallback callback) {
    preferences.removeFlag("be.landeto.touring.MY_TOURING_ACCESS_TOKEN");
    preferences.removeFlag("be.landeto.touring.LOGGED_IN_VIA_FACEBOOK");

    // USER_KEY is set back to its empty default rather than removed.
    AppPreferences.set(context, USER_KEY, "");

    AppPreferences.set(context, AppPreferences.fmProIsFacebookLogin, Boolean.FALSE);

    // The callback runs before user is cleared, so a callback that reads getItem still sees the
    // profile being signed out.
    if (callback != null) {
      callback.callback(true, 0);
    }
    user = null;

    AnalyticsKt.logEvent(nl.talririx.account.AccountManager.isFacebookLogin(context) ? "account - uitloggen facebook" : "account - uitloggen");
  }

  /**
   * Requests a lost-password mail. Only HTTP 200 counts as success.
   */
  @Override
  public final void requestAccount(String email, final ResultCallback callback) {
    JsonListener listener = new JsonListener() {
      @Override public void onJsonReceived(JSONObject response) {
        onJsonReceivedWithStatus(response, 200);
      }

      @Override public void onJsonReceivedWithStatus(JSONObject response, int code) {
        // Only 200 counts as success. A 201 or 204 reply is reported as (false, 201) or (false,
        // 204).
        callback.callback(code == 200, code);
      }
    };
    JSONObject body = new JSONObject();
    try {
      // The body is {"Email": email}. With a null email, JSONObject.put removes the key, so an
      // empty object is sent.
      body.put("Email", email);
    } catch (JSONException e) {
      listener.onJsonReceivedWithStatus(null, 400);
    }
    HashMap<String, String> headers = new HashMap<>();
    headers.put("Content-Type", "application/json");
    TouringRequest backendRequest = new TouringRequest(apiClient.context, "POST",
        context.getString(R.string.url_accounts_backend) + "/api/Account/lostPassword", body.toString());
    backendRequest.headers = headers;
    backendRequest.listener = listener;
    backendRequest.execute();
  }

  /**
   * Changes the password with the current user's bearer token. Without a user nothing is sent and
   * the callback is never called.
   */
  @Override
  public final void sendLogin(String oldPassword, String newPassword, String confirmPassword,
      final ResultCallback callback) {
    if (user != null) {
      // The token is read once, here. A later saveProfile that replaces user does not change what
      // this request sends.
      String accessToken = user.accessToken;
      JsonListener listener = new JsonListener() {
        @Override public void onJsonReceived(JSONObject response) {
          onJsonReceivedWithStatus(response, 200);
        }

        @Override public void onJsonReceivedWithStatus(JSONObject response, int code) {
          callback.callback(code == 200, code);
        }
      };
      JSONObject body = new JSONObject();
      try {
        body.put("OldPassword", oldPassword);
        body.put("NewPassword", newPassword);
        body.put("ConfirmPassword", confirmPassword);
      } catch (JSONException e) {
        listener.onJsonReceivedWithStatus(null, 400);
      }
      HashMap<String, String> headers = new HashMap<>();
      headers.put("Content-Type", "application/json");
      // String.valueOf turns a null token into the text "null" instead of throwing.
      headers.put("Authorization", "Bearer ".concat(String.valueOf(accessToken)));
      TouringRequest backendRequest = new TouringRequest(apiClient.context, "POST",
          context.getString(R.string.url_accounts_backend) + "/api/Account/ChangePassword", body.toString());
      backendRequest.headers = headers;
      backendRequest.listener = listener;
      backendRequest.execute();
    }
  }

  /**
   * Without a user this answers (false, null) at once. Otherwise the callback gets the user as
   * replaced by saveProfile. The callback may be null.
   */
  @Override
  public final void handleResponse(final ResponseCallback responseCallback) {
    if (user == null) {
      if (responseCallback != null) {
        responseCallback.callback(false, null);
      }
    } else {
      // After an invalid-session error, executeAction has already set user to null, so the
      // callback then receives (false, null).
      fetchProfile(user.accessToken, new BooleanCallback() {
        @Override public void callback(boolean success) {
          if (responseCallback != null) {
            responseCallback.callback(success, user);
          }
        }
      });
    }
  }

  /**
   * Pushes the consent choices. Nothing is sent when there are no terms or no user, and no
   * listener is attached, so the result is not reported.
   */
  @Override
  public final void release() {
    // Built from local state by the same builder that fills gdprOptions at registration.
    AcceptanceRequest[] list = ConsentListBuilder.buildConsentTerms(context);
    if (list.length == 0) {
      return;
    }

    if (user != null) {
      String accessToken = user.accessToken;
      // The terms are sent as one JSON array of AcceptanceRequest objects, with the current user's
      // bearer token.
      String body = GsonHelper.createGson().toJson(list);
      HashMap<String, String> headers = new HashMap<>();
      headers.put("Authorization", "Bearer ".concat(String.valueOf(accessToken)));
      headers.put("Content-Type", "application/json");
      TouringRequest backendRequest = new TouringRequest(apiClient.context, "POST",
          context.getString(R.string.url_accounts_backend) + "//api/AppUsers/SaveOptions", body);
      backendRequest.headers = headers;
      backendRequest.execute();
    }
  }

  /**
   * Returns the live user field, or null when signed out. A later fetch may replace the instance
   * returned here.
   */
  @Override
  public final ItemInfo getItem() {
    return user;
  }

  /**
   * Updates one profile field through the "updateProfile" cloud function. A signed-in user is
   * required. The callback gets (success, 0, "") even when saving the returned profile threw.
   */
  @Override public final void submit(String key, Object value, final StringResultCallback callback,
      final ErrorListener errorListener) {
    final Map<String, Object> params = new HashMap<>();
    // The token is read when the call starts. Saving the reply reads user.accessToken again when
    // the reply arrives.
    params.put("token", user.accessToken);
    Map<String, Object> fields = new HashMap<>();
    // Each call sends exactly one field, nested under "fields". For example, key "firstName" with
    // value "A" gives {token, fields: {firstName: "A"}}.
    fields.put(key, value);
    params.put("fields", fields);

    ParseCloud.callFunctionInBackground("updateProfile", params,
        new FunctionCallback<HashMap>() {
          @Override public void done(HashMap map, ParseException exception) {
            new StringBuilder("Update profile error: ").append(exception);

            if (exception == null) {
              // The reply map is treated as the updated profile and replaces user through
              // saveProfile.
              JSONObject profile = toProfileJson(map);
              try {
                saveProfile(user.accessToken, profile);
              } catch (Exception ex) {
                new StringBuilder().append("Exception occured in fetchProfile ").append(ex);
              }
            } else {
              // An invalid session signs out before the error listener runs.
              handleSessionError(exception);
              if (errorListener != null) {
                errorListener.onError(exception);
              }
            }
            if (callback != null) {
              callback.callback(exception == null, 0, "");
            }
          }
        });
  }

  /**
   * Restores the session from a token obtained elsewhere and then fetches the profile.
   */
  public final void restoreUser(String accessToken, final ResultCallback callback) {
    user = PartnerUserProfile.loadFor(accessToken, this);
    handleResponse(new ResponseCallback() {
      @Override public void callback(boolean success, ItemInfo response) {
        if (callback != null) {
          callback.callback(success, 0);
        }
        // The language label and the consent push run only after a successful fetch. After a
        // failure, user stays what loadFor returned, unless an invalid session has cleared it.
        if (success) {
          updateLanguage();
          release();
        }
      }
    });
    // Set at once, before the fetch finishes and whatever its outcome.
    AppPreferences.set(context, AppPreferences.fmProIsFacebookLogin, Boolean.TRUE);
  }

  /**
   * Fetches the profile through the "fetchProfile" cloud function with the token and device id,
   * then stores it.
   */
  private void fetchProfile(final String accessToken, final BooleanCallback callback) {
    final Map<String, Object> params = new HashMap<>();
    params.put("token", accessToken);
    // The device id is sent with the token on every fetch.
    params.put("deviceId", DeviceIdentifiers.getDeviceId(context));

    ParseCloud.callFunctionInBackground("fetchProfile", params,
        new FunctionCallback<HashMap>() {
          @Override public void done(HashMap map, ParseException exception) {
            if (exception == null) {
              JSONObject profile = toProfileJson(map);
              try {
                // When saveProfile throws, the callback gets false and the early return keeps the
                // final callback below from running a second time.
                saveProfile(accessToken, profile);
              } catch (Exception ex) {
                new StringBuilder().append("Exception occured in fetchProfile ").append(ex);
                if (callback != null) {
                  callback.callback(false);
                }
                return;
              }
            } else {
              // Every Parse error reports false below, but only an invalid session token also
              // signs out.
              handleSessionError(exception);
            }
            if (callback != null) {
              callback.callback((exception == null));
            }
          }
        });
  }

  /**
   * Parse returns birthday as a Date and picture as bytes. saveProfile reads both as strings, so
   * the date is formatted and the bytes become Base64 text. A value of another type is left as it
   * is.
   */
  private static JSONObject toProfileJson(Map<String, Object> map) {
    Date birthday = null;
    byte[] picture = null;
    try {
      // A value of another type throws ClassCastException, which is swallowed. The variable stays
      // null, so the original value stays in the JSON.
      birthday = (Date) map.get("birthday");
    } catch (Exception ignored) {
    }
    try {
      picture = (byte[]) map.get("picture");
    } catch (Exception ignored) {
    }

    // If the map constructor throws, this empty object is returned. If a later put throws, the
    // partly filled object is returned instead.
    JSONObject profile = new JSONObject();

    try {
      // The profile starts from all map entries, and the two special fields are then overwritten
      // with their string forms.
      profile = new JSONObject(map);

      if (birthday != null) {
        // The formatted text must be a form that AccountManager.parseDate reads back in
        // saveProfile.
        profile.put("birthday", nl.talririx.account.AccountManager.createDateFormat().format(birthday));
      }
      if (picture != null) {
        // Base64.DEFAULT wraps its output with line breaks, so a long picture string contains
        // newlines.
        profile.put("picture", Base64.encodeToString(picture, Base64.DEFAULT));
      }
    } catch (Exception ignored) {
    }

    return profile;
  }

  /**
   * Returns null for a null object, a missing key or an unreadable value.
   */
  static String parseAccessToken(JSONObject json) {
    try {
      if (json != null && json.has("access_token")) {
        return json.getString("access_token");
      }
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Missing or null fields become null, gender 0 and an empty phone list. Throws JSONException
   * when gender is not an int or a phone entry lacks "number".
   */
  private void saveProfile(String accessToken, JSONObject json)
      throws JSONException {
    String firstName = JsonExtensionsKt.getStringOrNull(json, "firstName");
    String fullName = JsonExtensionsKt.getStringOrNull(json, "fullName");
    String username = JsonExtensionsKt.getStringOrNull(json, "username");
    String score = JsonExtensionsKt.getStringOrNull(json, "score");

    List<String> phoneNumbers = new ArrayList<>();
    // A JSON null under phones is treated as missing, because getJSONArray would throw on it.
    if (json.has("phones") && !json.isNull("phones")) {
      phoneNumbers = parsePhoneNumbers(json.getJSONArray("phones"));
    }

    String lastName = JsonExtensionsKt.getStringOrNull(json, "lastName");
    String email = JsonExtensionsKt.getStringOrNull(json, "email");
    int gender = 0;
    // A JSON null gender keeps the default 0, because getInt would throw on it.
    if (json.has("gender") && !json.isNull("gender")) {
      gender = json.getInt("gender");
    }
    String membershipId = JsonExtensionsKt.getStringOrNull(json, "membershipId");
    Date birthday = null;
    if (JsonExtensionsKt.getStringOrNull(json, "birthday") != null) {
      birthday = nl.talririx.account.AccountManager.parseDate(json.getString("birthday"));
    }
    String picture = JsonExtensionsKt.getStringOrNull(json, "picture");
    String objectId = JsonExtensionsKt.getStringOrNull(json, "objectId");

    // user is replaced only after every field has parsed, so a JSONException above leaves the
    // previous user in place.
    user = new PartnerUserProfile(
        email,
        username,
        accessToken,
        firstName,
        lastName,
        birthday,
        gender,
        membershipId,
        score,
        picture,
        phoneNumbers,
        objectId,
        this);
    // The profile is stored under USER_KEY and the older token key is emptied, so the next
    // loadUser decodes USER_KEY.
    String userString = XorBase64Codec.encodeString(new Gson().toJson(user));
    AppPreferences.set(context, USER_KEY, userString);
    // apply writes in the background. The empty string written here passes loadUser's isEmpty
    // check the same way a missing key does.
    preferences.preferences.edit().putString("be.landeto.touring.MY_TOURING_ACCESS_TOKEN", "").apply();
  }

  /**
   * Builds the bundle with the keys sendRequest checks.
   */
  public static Bundle buildRegisterBundle(String firstName, String lastName,
      ArrayList<String> phoneNumbers) {
    Bundle info = new Bundle();
    info.putString("firstName", firstName);
    info.putString("lastName", lastName);
    // The list is stored as passed, and a null or empty list makes sendRequest report failure.
    info.putStringArrayList("phoneNumbers", phoneNumbers);
    if (!TextUtils.isEmpty(null)) {
      info.putString("membershipId", null);
    }
    return info;
  }

  /**
   * Each element must be an object with a "number" string, otherwise JSONException is thrown.
   */
  private static List<String> parsePhoneNumbers(JSONArray array) throws JSONException {
    List<String> phones = new ArrayList<>();
    // Order is kept, so element i of the array becomes element i of the list. An empty array gives
    // an empty list.
    for (int i = 0; i < array.length(); i++) {
      JSONObject object = array.getJSONObject(i);
      phones.add(object.getString("number"));
    }
    return phones;
  }

  /**
   * Only the message "invalid session token", in any case, signs out. Other errors keep the
   * session.
   */
  private void handleSessionError(ParseException exception) {
    if (exception == null) {
      return;
    }
    // getMessage can return null. Because equalsIgnoreCase is called on the literal, a null
    // message simply does not match.
    String message = exception.getMessage();
    if ("invalid session token".equalsIgnoreCase(message)) {
      // Passing null signs out without reporting to anyone. It clears user while the fetch that
      // hit the error still has its own callback to run.
      executeAction(null);
    }
  }

  /**
   * Labels the user with the app language tag, falling back to the device language code such as
   * "nl". Does nothing without a user.
   */
  final void updateLanguage() {

    if (user != null) {

      SupportedLanguage lang = LocaleHelper.getLanguage(context);
      if (lang != null) {

        user.setLabel(lang.getLanguageTag());
      } else {

        user.setLabel(Locale.getDefault().getLanguage());
      }
    }
  }
}
