/*
 * Four operation outcomes: one success, two cancellation kinds and an error.
 */
package nl.talririx.models.types;

public enum OperationResult {
    SUCCESS, USER_CANCELED, PROG_CANCELED, ERROR
}
