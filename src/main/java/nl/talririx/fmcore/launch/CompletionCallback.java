/*
 * Single-method callback with no arguments and no result; implementers put their follow-up work in
 * onComplete.
 */
package nl.talririx.fmcore.launch;

public interface CompletionCallback {
    void onComplete();
}
