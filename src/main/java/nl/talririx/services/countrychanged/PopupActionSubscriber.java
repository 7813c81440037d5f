/*
 * Adapts a Kotlin Function1 to an RxJava Action1 for EventBus.subscribe; call forwards each item
 * and requires a non-null result, which ShowPopupReference meets by returning Unit.
 */
package nl.talririx.services.countrychanged;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import rx.functions.Action1;

final class PopupActionSubscriber implements Action1 {
    private final Function1 function;

    PopupActionSubscriber(Function1 function) {
        super();
        this.function = function;
    }

    @Override
    public final void call(Object p1) {
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(p1), "invoke(...)");
    }
}
