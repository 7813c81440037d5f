/*
 * Zoom button callbacks; ValsarenFragment answers each by calling zoomCamera.
 */
package nl.talririx.fmcore.views.map;

public interface ZoomControlListener {

    void onZoomIn();

    void onZoomOut();
}
