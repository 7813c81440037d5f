/*
 * Supplies InformationPopupLaunchTask's constructor as a Kotlin one-argument function for
 * InformationPopupLaunchTaskSingleton. invoke casts its argument to Context and returns a new
 * task. getName, getOwner and getSignature describe that constructor to Kotlin reflection as
 * taking one Context and returning void.
 */
package nl.talririx.services.launch;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class InformationPopupLaunchTaskFactory extends FunctionReference implements Function1 {
    public static final InformationPopupLaunchTaskFactory INSTANCE = new InformationPopupLaunchTaskFactory();

    @Override
    public final Object invoke(Object receiver) {
        // Any argument that is not a Context raises a ClassCastException here.
        Context p1 = (Context) receiver;
        return new InformationPopupLaunchTask(p1);
    }

    InformationPopupLaunchTaskFactory() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(InformationPopupLaunchTask.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
