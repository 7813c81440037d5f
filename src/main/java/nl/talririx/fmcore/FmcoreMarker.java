/*
 * Empty final class with no fields or methods; it declares no behavior.
 */
package nl.talririx.fmcore;

public final class FmcoreMarker {
}
