/*
 * Callback interface that delivers a single boxed Integer user count per call.
 */
package nl.talririx.views;

public interface OnCountListener {
    void onCount(Integer userCount);
}
