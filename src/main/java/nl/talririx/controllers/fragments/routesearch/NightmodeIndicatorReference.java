/*
 * Kotlin function reference to RouteSelectFragment.updateCirclePageIndicatorNightMode, used as the
 * night-mode bus subscriber. Each Boolean event is unboxed and passed to the receiver fragment
 * given to the constructor.
 */
package nl.talririx.controllers.fragments.routesearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class NightmodeIndicatorReference extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object value) {
        boolean nightmode = ((Boolean) value).booleanValue();
        ((RouteSelectFragment) this.receiver).updateCirclePageIndicatorNightMode(nightmode);
        return Unit.INSTANCE;
    }

    /**
     * Name, owner and JVM signature describe the referenced method for Kotlin reflection; all
     * three must change if that method is renamed or its parameters change.
     */
    @Override
    public final String getName() {
        return "updateCirclePageIndicatorNightMode";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(RouteSelectFragment.class);
    }

    @Override
    public final String getSignature() {
        return "updateCirclePageIndicatorNightMode(Z)V";
    }

    NightmodeIndicatorReference(RouteSelectFragment fragment) {
        super(1, fragment);
    }
}
