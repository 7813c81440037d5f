/*
 * Callback delivering a success flag, an integer error code and a string result.
 */
package nl.talririx.request.result;

public interface StringResultCallback {

    void callback(boolean success, int error, String result);

}
