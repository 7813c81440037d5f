// Stand-in for the Parse SDK's user (sign-in backend, not rebuilt): keeps the users signed up in this process.
package com.parse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ParseUser extends ParseObject {

    private static final Map<String, ParseUser> USERS = new HashMap<>();
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static ParseUser currentUser;

    private String pendingPassword;
    private String savedUsername;

    public static synchronized ParseUser getCurrentUser() {
        // Held in memory only, so no user is signed in after a restart, unlike Parse, which keeps
        // the current user on disk.
        return currentUser;
    }

    public static synchronized void logOut() {
        currentUser = null;
    }

    public static void logOutInBackground() {
        logOut();
    }

    public static void logInInBackground(String username, String password, LogInCallback callback) {
        ParseUser user;
        synchronized (ParseUser.class) {
            user = USERS.get(username);
            // Names and passwords are checked only against this process's sign-ups, whereas Parse
            // asks its server.
            if (user != null && password != null && password.equals(PASSWORDS.get(username))) {
                currentUser = user;
            } else {
                user = null;
            }
        }
        ParseUser result = user;
        ParseException error = result == null
                ? new ParseException(ParseException.OBJECT_NOT_FOUND, "Invalid username/password.") : null;
        Parse.runOnMain(() -> callback.done(result, error));
    }

    /** A known user name or email address, ignoring case. */
    static synchronized boolean isKnownEmail(String email) {
        for (ParseUser user : USERS.values()) {
            if (email.equalsIgnoreCase(user.getUsername()) || email.equalsIgnoreCase(user.getEmail())) {
                return true;
            }
        }
        return false;
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        pendingPassword = password;
    }

    public String getEmail() {
        return getString("email");
    }

    public void signUpInBackground(SignUpCallback callback) {
        ParseException error = signUp();
        Parse.runOnMain(() -> callback.done(error));
    }

    private ParseException signUp() {
        String username = getUsername();
        if (username == null || username.isEmpty()) {
            return new ParseException(ParseException.USERNAME_MISSING, "Username is missing.");
        }
        if (pendingPassword == null || pendingPassword.isEmpty()) {
            return new ParseException(ParseException.PASSWORD_MISSING, "Password is missing.");
        }
        synchronized (ParseUser.class) {
            if (USERS.containsKey(username)) {
                return new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username.");
            }
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            USERS.put(username, this);
            PASSWORDS.put(username, pendingPassword);
            pendingPassword = null;
            savedUsername = username;
            currentUser = this;
        }
        return null;
    }

    /** Stores a changed user name or password; a user that was never signed up can't be saved. */
    @Override
    ParseException save() {
        if (objectId == null) {
            return new ParseException(ParseException.OTHER_CAUSE, "Cannot save a ParseUser until it has been signed up.");
        }
        String username = getUsername();
        synchronized (ParseUser.class) {
            if (username != null && !username.equals(savedUsername)) {
                if (USERS.containsKey(username)) {
                    return new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username.");
                }
                USERS.remove(savedUsername);
                USERS.put(username, this);
                PASSWORDS.put(username, PASSWORDS.remove(savedUsername));
                savedUsername = username;
            }
            if (pendingPassword != null) {
                PASSWORDS.put(savedUsername, pendingPassword);
                pendingPassword = null;
            }
        }
        return null;
    }
}
