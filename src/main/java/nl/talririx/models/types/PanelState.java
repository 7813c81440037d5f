/*
 * The stages of a panel, from uninitialized through sliding to destroyed.
 */
package nl.talririx.models.types;

public enum PanelState {
    UNINITIALIZED,
    LOADING,
    LOADED,
    BEFORE_SHOWING,
    SHOWN,
    SLIDING_UP,
    SLIDING_DOWN,
    DESTROYED
}
