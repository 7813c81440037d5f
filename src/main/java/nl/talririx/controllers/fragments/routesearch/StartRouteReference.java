/*
 * Kotlin function reference to RouteSelectFragment.startCurrentSelectedRoute, given to each route
 * page as its button callback. Invoking it starts the selected route on the receiver fragment
 * passed to the constructor. Name, owner and signature describe that method for Kotlin reflection
 * and must follow it if it is renamed.
 */
package nl.talririx.controllers.fragments.routesearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class StartRouteReference extends FunctionReference implements Function0 {
    @Override
    public final Object invoke() {
        ((RouteSelectFragment) this.receiver).startCurrentSelectedRoute();
        return Unit.INSTANCE;
    }

    @Override
    public final String getName() {
        return "startCurrentSelectedRoute";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(RouteSelectFragment.class);
    }

    @Override
    public final String getSignature() {
        return "startCurrentSelectedRoute()V";
    }

    StartRouteReference(RouteSelectFragment fragment) {
        super(0, fragment);
    }
}
