/*
 * Static helpers that a map host calls from its onStart, onResume and onStop. Start hands the
 * surface to the control, resume restarts its graphics and stop pauses them. The surface parameter
 * is used only by onStart, and the other two ignore it.
 */
package mivono.android.navigationsystem;

import android.view.SurfaceView;

import evtavo.ValsarenControl;

/**
 * Connects the surface of a map view or map fragment to the control through the host's life
 * cycle. A null control, when the host has none yet, is ignored.
 */
public final class MapViewHelper {
    private MapViewHelper() {
    }

    public static void onStart(ValsarenControl valsarenControl, SurfaceView surfaceView) {
        if (valsarenControl != null) {
            valsarenControl.setSurfaceView(surfaceView);
        }
    }

    public static void onResume(ValsarenControl valsarenControl, SurfaceView surfaceView) {
        if (valsarenControl != null) {
            valsarenControl.resumeGraphics();
        }
    }

    public static void onStop(ValsarenControl valsarenControl, SurfaceView surfaceView) {
        if (valsarenControl != null) {
            valsarenControl.pauseGraphics();
        }
    }
}
