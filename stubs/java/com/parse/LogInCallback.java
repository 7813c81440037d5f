// Stand-in for the Parse SDK's log-in callback (sign-in backend, not rebuilt).
package com.parse;

public interface LogInCallback {
    void done(ParseUser user, ParseException e);
}
