/*
 * Kotlin function reference to the CitsService constructor, which CitsServiceFactory's
 * SingletonHolder uses to build the service from a Context. invoke casts its argument to Context
 * and calls the public constructor. The name, owner and signature describe that constructor for
 * Kotlin reflection.
 */
package nl.talririx.services.cits;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class CitsServiceConstructor extends FunctionReference implements Function1 {
    public static final CitsServiceConstructor INSTANCE = new CitsServiceConstructor();

    @Override
    public final Object invoke(Object argument) {
        Context context = (Context) argument;
        return new CitsService(context, (byte) 0);
    }

    CitsServiceConstructor() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CitsService.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
