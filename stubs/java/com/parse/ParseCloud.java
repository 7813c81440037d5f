// Stand-in for Parse cloud functions (sign-in and subscription backend, not rebuilt): answers from this process's users, never subscribed.
package com.parse;

import java.util.HashMap;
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
                profile = new ParseObject();
                PROFILES.put(token.toString(), profile);
            }
            return profile;
        }
    }
}
