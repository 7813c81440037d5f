/*
 * Initialization stages in declared order: not started, in progress, done.
 */
package nl.talririx.models.types;

public enum InitState {
    NOT_INITIALIZED, INITIALIZING, INITIALIZED
}
