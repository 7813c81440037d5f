// Stand-in for the Facebook SDK's access token (sign-in service, not rebuilt): nobody is ever logged in.
package com.facebook;

public final class AccessToken {

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        // This is a fixed null here; the Facebook SDK returns the signed-in user's token.
        return null;
    }
}
