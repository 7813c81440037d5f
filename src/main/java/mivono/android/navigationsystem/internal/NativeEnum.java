/*
 * Implementers map each constant to the int that native calls receive.
 */
package mivono.android.navigationsystem.internal;

/**
 * An enum that is passed to native code as an int code.
 */
public interface NativeEnum {
    int toInt();
}
