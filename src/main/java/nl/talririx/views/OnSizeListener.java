/*
 * Callback interface that reports a new integer width and height per call.
 */
package nl.talririx.views;

public interface OnSizeListener {
    void onSizeChanged(int w, int h);
}
