package nl.talririx.managers.purchase;

import c.e.a.b_2;
import c.e.b.m;
import c.o;

import nl.talririx.models.types.OperationResult;

final class PurchaseTokenCallback extends m implements b_2 {
    final PurchaseFinishedListener outer;

    @Override
    public final Object invoke(Object value) {
        boolean saved = (Boolean) value;
        this.outer.outer.callback.invoke(saved ? OperationResult.SUCCESS : OperationResult.ERROR, 0);
        return o.a;
    }

    PurchaseTokenCallback(PurchaseFinishedListener outer) {
        super(1);
        this.outer = outer;
    }
}
