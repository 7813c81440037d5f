/*
 * Builds an LbaLayer from a Context through a static factory. It sets the inherited checker to
 * that context's singleton and the inherited context used for settings and pin icons.
 */
package nl.talririx.maps.layers;

import android.content.Context;

import nl.talririx.managers.lba.LbaNotificationCheckerImpl;

public final class ContextLbaLayer extends LbaLayer {

    private Context layerContext;

    private ContextLbaLayer(Context context) {
        this.layerContext = context;
        // Must be set before any LBA bus event reaches loadCoordinates, which reads it.
        this.appManager = LbaNotificationCheckerImpl.getInstance(context);
        this.context = this.layerContext;
    }

    public static ContextLbaLayer create(Context context) {
        return new ContextLbaLayer(context);
    }
}
