/*
 * A Kotlin function object that takes a Context and returns a new TripRegistrationService. Its
 * name, owner and signature overrides describe it to Kotlin reflection as that class's
 * constructor.
 */
package nl.talririx.tripregistration;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

// Constructor reference the singleton holder uses to create the service.
final class TripServiceFactory extends FunctionReference implements Function1 {
    public static final TripServiceFactory INSTANCE = new TripServiceFactory();

    TripServiceFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        // The cast throws ClassCastException if anything other than a Context is passed.
        Context context = (Context) value;
        return new TripRegistrationService(context, (byte) 0);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TripRegistrationService.class);
    }

    @Override
    public final String getSignature() {
        // This is a JVM descriptor for one Context parameter with a void return.
        return "<init>(Landroid/content/Context;)V";
    }
}
