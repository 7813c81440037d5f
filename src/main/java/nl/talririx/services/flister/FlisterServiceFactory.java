/*
 * Acts as a one-argument function reference to the FlisterService constructor, so the singleton
 * holder can create the service from a Context. The name, owner and signature describe that
 * constructor for Kotlin reflection, while invoke casts its argument and builds the service.
 */
package nl.talririx.services.flister;

import android.content.Context;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;

final class FlisterServiceFactory extends FunctionReference implements kotlin.jvm.functions.Function1 {
    public static final FlisterServiceFactory INSTANCE = new FlisterServiceFactory();

    FlisterServiceFactory() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FlisterService.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }

    @Override
    public final Object invoke(Object p1) {
        // A non-Context argument fails here with a ClassCastException.
        Context context = (Context) p1;
        // The byte argument only selects the public constructor, and its value is ignored.
        return new FlisterService(context, (byte) 0);
    }
}
