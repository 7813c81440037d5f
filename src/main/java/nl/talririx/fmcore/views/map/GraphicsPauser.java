package nl.talririx.fmcore.views.map;

import com.valsaren.sdk.Sdk;

/**
 * Pauses the Valsaren graphics.
 */
final class GraphicsPauser implements Runnable {

    /**
     * Posted with a delay from ValsarenFragment.onStop. It holds no state, so one instance serves
     * every fragment.
     */
    public static final GraphicsPauser INSTANCE = new GraphicsPauser();

    @Override
    public final void run() {
        Sdk.getInstance().pauseGraphics();
    }

}
