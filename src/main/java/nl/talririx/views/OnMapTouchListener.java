/*
 * Callback interface that reports a map press state together with x and y coordinates.
 */
package nl.talririx.views;

public interface OnMapTouchListener {
    void onMapTouched(boolean isPressed, float x, float y);
}
