/*
 * Holds a process-wide token and secret in static fields; both stay null until their setters are
 * called, and each setter simply replaces the previous value.
 */
package nl.talririx.session;

public final class SessionStrings {
    private static String token;
    private static String secret;
    public static final SessionStrings instance = new SessionStrings();

    private SessionStrings() {
    }

    public static final String getToken() {
        return token;
    }

    public static final void setToken(String token) {
        SessionStrings.token = token;
    }

    public static final String getSecret() {
        return secret;
    }

    public static final void setSecret(String value) {
        secret = value;
    }
}
