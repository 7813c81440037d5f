/*
 * A checked exception that keeps the given text as its message, so getMessage returns the native
 * side's description unchanged.
 */
package mivono.android.navigationsystem;

/**
 * Carries the description of an exception that native message processing reported.
 */
class NavigationSystem$ExceptionOccurredInProcessMessageException extends Exception {
    NavigationSystem$ExceptionOccurredInProcessMessageException(String exceptionInfo) {
        super(exceptionInfo);
    }
}
