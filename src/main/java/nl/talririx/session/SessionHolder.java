/*
 * Holds one process-wide UserInfoSpeedAdvice in a static field, which stays null until setSession
 * is called.
 */
package nl.talririx.session;

public final class SessionHolder {

    private static UserInfoSpeedAdvice session;
    public static final SessionHolder instance = new SessionHolder();

    private SessionHolder(){
    }

    public static final UserInfoSpeedAdvice getSession() {
        return session;
    }

    public static final void setSession(UserInfoSpeedAdvice userInfo) {
        session = userInfo;
    }

}
