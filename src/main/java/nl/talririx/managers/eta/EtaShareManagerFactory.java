/*
 * Function reference that builds an EtaShareManager from a Context; EtaShareManagerHolder passes
 * it to SingletonHolder as its creator. getName, getOwner and getSignature describe it as a
 * reference to EtaShareManager's one-argument constructor.
 */
package nl.talririx.managers.eta;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class EtaShareManagerFactory extends FunctionReference implements Function1 {
    /**
     * One shared instance, used by EtaShareManagerHolder.
     */
    public static final EtaShareManagerFactory factory = new EtaShareManagerFactory();

    @Override
    public final Object invoke(Object o) {
        Context p1 = (Context) o;
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        // The byte argument is only a marker; zero is passed and ignored.
        return new EtaShareManager(p1, (byte)0);
    }

    EtaShareManagerFactory() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EtaShareManager.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
