// Stand-in for the Parse SDK's save callback (sign-in backend, not rebuilt).
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
