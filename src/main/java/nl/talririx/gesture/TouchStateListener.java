/*
 * Declares one no-argument callback that a TouchState can hold as its listener.
 */
package nl.talririx.gesture;

public interface TouchStateListener {
    void onStateChanged();
}
