/*
 * Supplies FmProLaunchTask's constructor as a Kotlin one-argument function, so
 * FmProLaunchTaskSingleton can build the task from a Context. invoke casts its argument to Context
 * and returns a new task, and the name, owner and signature overrides describe that constructor to
 * Kotlin reflection.
 */
package nl.talririx.services.launch;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class FmProLaunchTaskFactory extends FunctionReference implements Function1 {
    public static final FmProLaunchTaskFactory INSTANCE = new FmProLaunchTaskFactory();

    @Override
    public final Object invoke(Object receiver) {
        // An argument that is not a Context fails here with a ClassCastException.
        Context p1 = (Context) receiver;
        return new FmProLaunchTask(p1);
    }

    FmProLaunchTaskFactory() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FmProLaunchTask.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
