/*
 * The three actions offered for a photo: delete, pick or take.
 */
package nl.talririx.models.types;

public enum PhotoAction {
    DELETE_CURRENT,
    PICK_FROM_LIBRARY,
    TAKE_A_PICTURE
}
