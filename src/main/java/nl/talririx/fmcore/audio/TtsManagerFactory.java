package nl.talririx.fmcore.audio;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class TtsManagerFactory extends FunctionReference implements Function1 {
    /**
     * Constructor reference for TtsManager(Context). A null context fails the parameter check
     * before construction.
     */
    public static final TtsManagerFactory INSTANCE = new TtsManagerFactory();

    @Override
    public final Object invoke(Object obj) {
        Context context = (Context) obj;
        Intrinsics.checkParameterIsNotNull(context, "p1");
        return new TtsManager(context, (byte) 0);
    }

    TtsManagerFactory() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TtsManager.class);
    }

    @Override
    public final String getSignature() {
        // The name and signature describe the TtsManager constructor for Kotlin reflection.
        return "<init>(Landroid/content/Context;)V";
    }
}
