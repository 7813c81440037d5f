/*
 * Three transition stages: default, loading and fading out.
 */
package nl.talririx.models.types;

public enum TransitionState {
    DEFAULT, LOADING, FADE_OUT
}
