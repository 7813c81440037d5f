/*
 * Enumerates four picture source choices, passed to PictureSourceListener.onSourceSelected.
 */
package nl.talririx.util;

public enum SmileyPictureSource {
    DELETE_CURRENT,
    FROM_FACEBOOK,
    PICK_FROM_LIBRARY,
    TAKE_A_PICTURE
}
