/*
 * Email request outcomes: success, unknown address, or any other error.
 */
package nl.talririx.models.types;

public enum EmailResult {

    RESULT_OK,

    ERROR_UNKNOWN_EMAIL,

    ERROR_OTHER
}
