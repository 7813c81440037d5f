/*
 * Kotlin function reference to the SensorDataRecorder constructor that takes one Context. invoke
 * casts and null-checks its argument, then hands it to the companion's getInstance, while the
 * name, owner and signature describe the target for Kotlin reflection.
 */
package nl.talririx.factory;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class SensorDataRecorderFactory extends FunctionReference implements Function1 {
    public static final SensorDataRecorderFactory instance = new SensorDataRecorderFactory();

    SensorDataRecorderFactory() {
        // Arity 1: the reference takes exactly one argument, matching invoke(Object).
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        Context context = (Context) p1;
        // A null passes the cast, so this check throws for it, naming the parameter p1.
        Intrinsics.checkParameterIsNotNull(context, "p1");
        // The constructor is private; the companion builds a new recorder on each call.
        return SensorDataRecorder.Companion.getInstance(context);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SensorDataRecorder.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor for a constructor taking a Context and returning void.
        return "<init>(Landroid/content/Context;)V";
    }
}
