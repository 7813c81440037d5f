/*
 * Follow-up after a failed customer load: whatever boolean handleLoginError passes, it invokes the
 * loader's callback with null, meaning no customer was selected.
 */
package nl.talririx.controllers.activities.parking.touring;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ErrorDismissCallback extends Lambda implements Function1 {
    final CustomersLoadedCallback parent;

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        parent.callback.invoke(null);
        return Unit.INSTANCE;
    }

    ErrorDismissCallback(CustomersLoadedCallback parent) {
        super(1);
        this.parent = parent;
    }
}
