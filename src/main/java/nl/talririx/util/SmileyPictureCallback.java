/*
 * Declares one callback that receives the PhotoAction chosen in the picture dialog.
 */
package nl.talririx.util;

import nl.talririx.models.types.PhotoAction;

public interface SmileyPictureCallback {
    void onSmileyPictureCallback(PhotoAction photoAction);
}
