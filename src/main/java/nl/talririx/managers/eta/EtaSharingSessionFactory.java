/*
 * Function reference that builds an EtaSharingSession from a Context; EtaSharingSessionHolder
 * passes it to SingletonHolder as its creator. getName, getOwner and getSignature describe it as a
 * reference to EtaSharingSession's one-argument constructor.
 */
package nl.talririx.managers.eta;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class EtaSharingSessionFactory extends FunctionReference implements Function1 {
    /**
     * One shared instance, used by EtaSharingSessionHolder.
     */
    public static final EtaSharingSessionFactory factory = new EtaSharingSessionFactory();

    @Override
    public final Object invoke(Object o) {
        Context p1 = (Context) o;
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        // The byte argument is only a marker; zero is passed and ignored.
        return new EtaSharingSession(p1, (byte)0);
    }

    EtaSharingSessionFactory() {
        // Declares an arity of one, matching the Context argument of invoke.
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EtaSharingSession.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
