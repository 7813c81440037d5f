/*
 * Declares an empty final class with no fields or methods.
 */
package nl.talririx.fmcore.extensions;

public final class ExtensionsUtil {
}
