/*
 * A function reference to the DestinationPredictionService constructor that the singleton holder
 * invokes with a Context to build the service. The name, owner and signature overrides describe
 * that constructor for Kotlin reflection.
 */
package nl.talririx.services.destination;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final /* synthetic */ class ServiceConstructor
extends FunctionReference
implements Function1 {
    public static final ServiceConstructor instance = new ServiceConstructor();

    @Override
    public final Object invoke(Object object) {
        // Any argument that is not a Context fails here with a ClassCastException.
        Context context = (Context)object;
        return new DestinationPredictionService(context);
    }

    ServiceConstructor() {
        // 1 is the reference's arity, matching the single Context parameter.
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(DestinationPredictionService.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
