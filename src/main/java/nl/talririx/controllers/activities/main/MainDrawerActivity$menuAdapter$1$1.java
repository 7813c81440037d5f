/*
 * Wraps the activity's onMenuListItemClicked as a one-argument function, so a menu adapter can
 * call it with the clicked item. The untyped invoke casts its argument and delegates to the typed
 * invoke, which forwards to the receiver activity given to the constructor. The name, owner and
 * signature getters describe that target for Kotlin reflection.
 */
package nl.talririx.controllers.activities.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import nl.talririx.adapter.items.Countable;

final class MainDrawerActivity$menuAdapter$1$1 extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        // A null argument is rejected by the check below; a non-Countable argument fails on the
        // cast.
        invoke((Countable) p1);
        // Returns Unit because the target method returns nothing.
        return Unit.INSTANCE;
    }

    public final void invoke(Countable item) {
        Intrinsics.checkParameterIsNotNull(item, "p1");
        ((MainDrawerActivity) this.receiver).onMenuListItemClicked(item);
    }

    MainDrawerActivity$menuAdapter$1$1(MainDrawerActivity mainDrawerActivity) {
        // Arity 1 matches the single clicked-item argument, and the activity becomes the receiver
        // that invoke calls.
        super(1, mainDrawerActivity);
    }

    @Override
    public final String getName() {
        return "onMenuListItemClicked";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MainDrawerActivity.class);
    }

    @Override
    public final String getSignature() {
        return "onMenuListItemClicked(Lnl/talririx/interfaces/baselistitem/BaseListItem;)V";
    }
}
