/*
 * Callback reporting only whether an operation succeeded.
 */
package nl.talririx.request.result;

public interface BooleanCallback {

    void callback(boolean success);

}
