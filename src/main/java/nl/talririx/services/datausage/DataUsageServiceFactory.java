/*
 * Constructor reference that the companion's SingletonHolder uses: invoke casts its argument to
 * Context, throws if it is null, and calls the public constructor with a zero marker byte.
 */
package nl.talririx.services.datausage;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class DataUsageServiceFactory extends FunctionReference implements Function1 {
    public static final DataUsageServiceFactory INSTANCE = new DataUsageServiceFactory();

    DataUsageServiceFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        Context context = (Context)p1;
        Intrinsics.checkParameterIsNotNull(context, "p1");
        return new DataUsageService(context, (byte)0);
    }

    /**
     * Name, owner and signature describe a constructor that takes a Context, for Kotlin
     * reflection.
     */
    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(DataUsageService.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
