/*
 * Declares a final class with no fields, methods or nested types.
 */
package nl.talririx.resources;

public final class ResourceIds {
}
