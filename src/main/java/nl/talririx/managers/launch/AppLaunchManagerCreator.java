/*
 * Kotlin function object that turns a Context into a new AppLaunchManager and serves as the
 * singleton holder's factory. Its name, owner and signature describe it as a reference to the
 * manager's Context constructor.
 */
package nl.talririx.managers.launch;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final /* synthetic */ class AppLaunchManagerCreator extends FunctionReference implements Function1 {
    public static final AppLaunchManagerCreator INSTANCE = new AppLaunchManagerCreator();

    AppLaunchManagerCreator() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        return invoke((Context) p1);
    }

    public final AppLaunchManager invoke(Context p1) {
        // A null Context fails here, before any task is registered.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        return new AppLaunchManager(p1, (byte) 0);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AppLaunchManager.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor of a constructor that takes a Context and returns void.
        return "<init>(Landroid/content/Context;)V";
    }
}
