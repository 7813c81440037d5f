/*
 * Runnable that AddressSearch.search posts after its 500 ms debounce; run starts the lookup on a
 * background thread with Anko's doAsync and hands the outcome to the UI thread with uiThread.
 */
package nl.talririx.managers.geocoding;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.List;

import org.jetbrains.anko.AsyncKt;
import org.jetbrains.anko.AnkoAsyncContext;

// Runs the lookup asynchronously and only passes the results on while the input is still the latest one.
final class GeocodeTask implements Runnable {
    final Context context;
    final String input;
    final Function1 callback;

    @Override
    public final void run() {
        AsyncKt.doAsync(AddressSearch.INSTANCE, (Function1) new Function1<AnkoAsyncContext, Unit>() {
            public final Unit invoke(AnkoAsyncContext asyncContext) {

                Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");
                // A null list means the autocomplete request failed, so the platform Geocoder is
                // tried; an empty list from the service is delivered as it is.
                final List apiResults = AddressSearch.requestApiResults(AddressSearch.INSTANCE, context, input);

                final List results = (apiResults == null ? AddressSearch.requestGeocoderResults(AddressSearch.INSTANCE, context, input) : apiResults);
                AsyncKt.uiThread(asyncContext, (Function1) new Function1<AddressSearch, Unit>() {

                    public final Unit invoke(AddressSearch addressSearch) {
                        Intrinsics.checkParameterIsNotNull(addressSearch, "it");
                        // getLastInput cannot throw here because search sets lastInput before
                        // posting; results for "Amst" that arrive after the user typed "Amste" are
                        // discarded.
                        if (input.equals(AddressSearch.getLastInput())) {
                            callback.invoke(results);
                        }
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    GeocodeTask(Context context, String input, Function1 callback) {
        this.context = context;
        this.input = input;
        this.callback = callback;
    }
}
