/*
 * Handles the result of loading plates when exactly one customer came back. On true it passes that
 * customer, read again as the first entry of the stored result, to the loader's callback; on false
 * it passes null.
 */
package nl.talririx.controllers.activities.parking.touring;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.models.data.parking.Parking4411Result;

final class SingleCustomerLoginCallback extends Lambda implements Function1 {
    final CustomersLoadedCallback parent;
    final Parking4411Result result;

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            parent.callback.invoke(CollectionsKt.first((List) result.getContent()));
        } else {
            parent.callback.invoke((Object) null);
        }
        return Unit.INSTANCE;
    }

    SingleCustomerLoginCallback(CustomersLoadedCallback parent, Parking4411Result result) {
        super(1);
        this.parent = parent;
        this.result = result;
    }
}
