/*
 * Callback interface that receives one boolean, isPrevious, for each tab step.
 */
package nl.talririx.views;

public interface OnTabChangeListener {
    void onTabPrevOrNext(boolean isPrevious);
}
