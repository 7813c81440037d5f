/*
 * Constructor reference that the companion's SingletonHolder uses: invoke casts its argument to
 * Context, throws if it is null, and returns a new CountryChangedPopupService.
 */
package nl.talririx.services.countrychanged;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class CountryChangedPopupServiceFactory extends FunctionReference implements Function1 {
    public static final CountryChangedPopupServiceFactory INSTANCE = new CountryChangedPopupServiceFactory();

    CountryChangedPopupServiceFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        Context context = (Context)p1;
        Intrinsics.checkParameterIsNotNull(context, "p1");
        return new CountryChangedPopupService(context);
    }

    /**
     * Name, owner and signature describe the referenced constructor for Kotlin reflection; the
     * signature is the JVM descriptor of a constructor that takes a Context.
     */
    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CountryChangedPopupService.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
