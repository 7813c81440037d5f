package nl.talririx.util;

/**
 * Receives the single source the user picked.
 */
public interface PictureSourceListener {
    void onSourceSelected(SmileyPictureSource smileyPictureSource);
}
