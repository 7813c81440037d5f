// Stand-in for Firebase's FirebaseInstanceId: there is no messaging server, so no token is ever given.
package com.google.firebase.iid;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    /**
     * Never throws here, while Firebase throws when the default FirebaseApp is not initialized.
     */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Null: the token is not (yet) there. */
    public String getToken() {
        return null;
    }
}
