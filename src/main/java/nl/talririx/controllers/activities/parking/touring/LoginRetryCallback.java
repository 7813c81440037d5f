/*
 * Follow-up when several customers came back but none of type easy: whatever boolean
 * handleLoginError passes, it hands null to the loader's callback.
 */
package nl.talririx.controllers.activities.parking.touring;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LoginRetryCallback extends Lambda implements Function1 {
    final CustomersLoadedCallback parent;

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        parent.callback.invoke(null);
        return Unit.INSTANCE;
    }

    LoginRetryCallback(CustomersLoadedCallback parent) {
        super(1);
        this.parent = parent;
    }
}
