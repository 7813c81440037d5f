/*
 * Empty final class with no members; it cannot be subclassed.
 */
package nl.talririx;

public final class AppConstants {

}
