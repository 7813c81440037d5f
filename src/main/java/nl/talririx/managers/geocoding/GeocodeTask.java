package nl.talririx.managers.geocoding;

import android.content.Context;

import c.e.a.b_2;
import c.e.b.l;
import c.o;

import java.util.List;

import org.jetbrains.anko.c_2;

// Runs the lookup asynchronously and only passes the results on while the input is still the latest one.
final class GeocodeTask implements Runnable {
    final Context context;
    final String input;
    final b_2 callback;

    @Override
    public final void run() {
        // The lookup runs in the outer block. Delivery happens in the inner block, which gets the
        // AddressSearch receiver.
        c_2.a(AddressSearch.INSTANCE, (b_2) new b_2<org.jetbrains.anko.a_2, o>() {
            public final o invoke(org.jetbrains.anko.a_2 asyncContext) {

                l.b(asyncContext, "$receiver");
                final List apiResults = AddressSearch.requestApiResults(AddressSearch.INSTANCE, context, input);

                // The Android geocoder is only queried when the API lookup returned null. An empty
                // API list is returned as it is, without the fallback.
                final List results = (apiResults == null ? AddressSearch.requestGeocoderResults(AddressSearch.INSTANCE, context, input) : apiResults);
                c_2.a(asyncContext, (b_2) new b_2<AddressSearch, o>() {

                    public final o invoke(AddressSearch addressSearch) {
                        l.b(addressSearch, "it");
                        // Results are dropped if newer input arrived since this task was created.
                        // A slow lookup for older text cannot overwrite newer results.
                        if (input.equals(AddressSearch.getLastInput())) {
                            callback.invoke(results);
                        }
                        return o.a;
                    }
                });
                return o.a;
            }
        });
    }

    GeocodeTask(Context context, String input, b_2 callback) {
        this.context = context;
        this.input = input;
        this.callback = callback;
    }
}
