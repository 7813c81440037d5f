/*
 * Receives the Boolean result of saving the purchase receipt and reports SUCCESS when it is true
 * and ERROR otherwise, with code 0. The callback is reached through PurchaseFinishedListener and
 * PurchaseLauncher, and a null value would fail on unboxing.
 */
package nl.talririx.managers.purchase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.models.types.OperationResult;

final class PurchaseTokenCallback extends Lambda implements Function1 {
    final PurchaseFinishedListener outer;

    @Override
    public final Object invoke(Object value) {
        boolean saved = (Boolean) value;
        this.outer.outer.callback.invoke(saved ? OperationResult.SUCCESS : OperationResult.ERROR, 0);
        return Unit.INSTANCE;
    }

    PurchaseTokenCallback(PurchaseFinishedListener outer) {
        super(1);
        this.outer = outer;
    }
}
