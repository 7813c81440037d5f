// Stand-in for Parse cloud functions (sign-in and subscription backend, not rebuilt): answers from this process's users, never subscribed.
// A partner token's profile is read once from the accounts backend (url_accounts_backend /api/Account/UserInfo).
package com.parse;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ParseCloud {

    /** Profiles of token sign-ins (no Parse user), keyed by token. */
    private static final Map<String, ParseObject> PROFILES = new HashMap<>();

    private ParseCloud() {
    }

    @SuppressWarnings("unchecked")
    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        Object result = null;
        ParseException error = null;
        try {
            // The function runs on the calling thread here, the accounts backend request included,
            // while the Parse SDK runs it on the server in the background; only the callback is
            // posted to the main thread.
            result = call(name, params);
        } catch (ParseException e) {
            error = e;
        }
        T answer = (T) result;
        ParseException failure = error;
        if (callback != null) {
            Parse.runOnMain(() -> callback.done(answer, failure));
        }
    }

    private static Object call(String name, Map<String, ?> params) throws ParseException {
        switch (name) {
            case "validateSubscription":
            case "saveReceipt":
                // No receipt is kept and no user is ever subscribed here.
                return notSubscribed();
            case "fetchProfile":
                return profile(params.get("token")).toMap();
            case "updateProfile": {
                ParseObject profile = profile(params.get("token"));
                Object fields = params.get("fields");
                if (fields instanceof Map) {
                    for (Map.Entry<?, ?> field : ((Map<?, ?>) fields).entrySet()) {
                        profile.put(String.valueOf(field.getKey()), field.getValue());
                    }
                }
                return profile.toMap();
            }
            case "resetPassword": {
                Object email = params.get("userEmail");
                if (email == null || !ParseUser.isKnownEmail(email.toString())) {
                    throw new ParseException(ParseException.SCRIPT_ERROR, "9002");
                }
                return Boolean.TRUE;
            }
            default:
                throw new ParseException(ParseException.SCRIPT_ERROR, "Invalid function: \"" + name + "\"");
        }
    }

    private static HashMap<String, Object> notSubscribed() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("isValid", Boolean.FALSE);
        result.put("superhero", Boolean.FALSE);
        result.put("trial", Boolean.FALSE);
        return result;
    }

    /** The signed-in user's fields, else those kept for the token. */
    private static ParseObject profile(Object token) throws ParseException {
        ParseUser user = ParseUser.getCurrentUser();
        if (user != null) {
            return user;
        }
        if (token == null || token.toString().isEmpty()) {
            throw new ParseException(ParseException.INVALID_SESSION_TOKEN, "invalid session token");
        }
        synchronized (PROFILES) {
            ParseObject profile = PROFILES.get(token.toString());
            if (profile == null) {
                profile = partnerProfile(token.toString());
                PROFILES.put(token.toString(), profile);
            }
            return profile;
        }
    }

    /** The profile the accounts backend holds for the bearer token; an unknown token is an invalid session. */
    private static ParseObject partnerProfile(String token) throws ParseException {
        try {
            Context context = Parse.configuration.context;
            String base = context.getString(context.getResources().getIdentifier("url_accounts_backend", "string", context.getPackageName()));
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/api/Account/UserInfo").openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + token);
            if (connection.getResponseCode() == 401) {
                throw new ParseException(ParseException.INVALID_SESSION_TOKEN, "invalid session token");
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                ParseObject profile = new ParseObject();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    profile.put(key, json.isNull(key) ? null : json.get(key));
                }
                return profile;
            }
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            throw new ParseException(ParseException.OTHER_CAUSE, "profile not available", e);
        }
    }
}
