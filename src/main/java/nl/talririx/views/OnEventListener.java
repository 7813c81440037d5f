/*
 * Callback interface that delivers one ReportDirection value per event call.
 */
package nl.talririx.views;

public interface OnEventListener {
    void onEvent(ReportDirection reportDirection);
}
