/*
 * A checked exception whose message is passed unchanged to Exception.
 */
package landeto.cits.sdk.core.utils;

/**
 * Thrown for a message whose type has no model class.
 */
public class UnsupportedObjectType extends Exception {

    public UnsupportedObjectType(String message) {
        super(message);
    }
}
