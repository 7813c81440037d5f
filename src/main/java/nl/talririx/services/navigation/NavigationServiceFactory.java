/*
 * A Kotlin Function1 object that builds a NavigationService from a Context. It reports reflection
 * metadata naming NavigationService's constructor that takes a Context, so it can be passed to
 * SingletonHolder as the creation function.
 */
package nl.talririx.services.navigation;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class NavigationServiceFactory extends FunctionReference implements Function1 {

    public static final NavigationServiceFactory INSTANCE = new NavigationServiceFactory();

    /**
     * Required constructor
     */
    NavigationServiceFactory() {
        // The arity of 1 matches the single argument that invoke accepts.
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        // Any argument that is not a Context fails here with a ClassCastException.
        return invoke((Context) p1);
    }

    public NavigationService invoke(Context p1) {
        // A null Context throws here, before construction starts.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        return new NavigationService(p1, (byte) 0);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(NavigationService.class);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
