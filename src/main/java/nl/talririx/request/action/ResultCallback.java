/*
 * Callback reporting a success flag together with an integer error code.
 */
package nl.talririx.request.action;

public interface ResultCallback {

    void callback(boolean success, int error);

}
