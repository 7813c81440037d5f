// Stand-in for the Parse SDK's cloud function callback (sign-in backend, not rebuilt).
package com.parse;

public interface FunctionCallback<T> {
    void done(T object, ParseException e);

    /** The SDK's two-value callback form; the error is always a ParseException. */
    default void done(T object, Throwable e) {
        done(object, (ParseException) e);
    }
}
