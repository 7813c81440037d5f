/*
 * Builds a CitsParkingLayer from a Context through a static factory. It keeps the context and
 * copies it into the inherited context field used by click handling and manager lookups.
 */
package nl.talririx.maps.layers;

import android.content.Context;

public final class ContextCitsParkingLayer extends CitsParkingLayer {

    private Context layerContext;

    private ContextCitsParkingLayer(Context context) {
        this.layerContext = context;
        this.context = this.layerContext;
    }

    public static ContextCitsParkingLayer create(Context context) {
        return new ContextCitsParkingLayer(context);
    }

}
