/*
 * Kotlin function reference to SoundQueuePlayer's Context constructor. AudioLogger passes it to
 * SingletonHolder so that the player can be built on demand. getName, getOwner and getSignature
 * describe the referenced constructor for Kotlin reflection.
 */
package nl.talririx.fmcore.audio;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class SoundQueuePlayerFactory extends FunctionReference implements Function1 {
    public static final SoundQueuePlayerFactory INSTANCE = new SoundQueuePlayerFactory();

    @Override
    public final Object invoke(Object obj) {
        Context context = (Context) obj;
        // "p1" is the generated name of the single parameter, and a null Context fails here.
        Intrinsics.checkParameterIsNotNull(context, "p1");
        return new SoundQueuePlayer(context, (byte) 0);
    }

    SoundQueuePlayerFactory() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SoundQueuePlayer.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
