/*
 * Result kinds of an action: success, failures, no internet, finished loading.
 */
package nl.talririx.models.types;

public enum ActionResult {
    ACTION_FAILED, ACTION_SUCCESS, ACTION_FAILED_FIRST_TRY, NO_INTERNET, FINISHED_LOADING
}
