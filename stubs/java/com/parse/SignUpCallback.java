// Stand-in for the Parse SDK's sign-up callback (sign-in backend, not rebuilt).
package com.parse;

public interface SignUpCallback {
    void done(ParseException e);
}
