/*
 * Adapts a NightmodeRelativeLayout into a one-argument Kotlin function. Its invoke method unboxes
 * the Boolean it receives, passes it with the bound layout to
 * NightmodeRelativeLayout.applyNightmode, and returns Unit. The name, owner and signature getters
 * describe that target to Kotlin reflection.
 */
package nl.talririx.views.nightmode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

final class BackgroundUpdater extends FunctionReference implements Function1 {
  BackgroundUpdater(NightmodeRelativeLayout layout) {
    // Arity 1; the layout becomes the bound receiver that invoke reads back.
    super(1, layout);
  }

  @Override
  public final String getName() {
    return "updateBackground";
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(NightmodeRelativeLayout.class);
  }

  @Override
  public final String getSignature() {
    return "updateBackground(Z)V";
  }

  @Override
  public final Object invoke(Object value) {
    // A null value fails unboxing and a non-Boolean fails the cast, so either throws before the
    // layout is touched.
    boolean hmpPause = ((Boolean)value).booleanValue();
    NightmodeRelativeLayout.applyNightmode((NightmodeRelativeLayout)this.receiver, hmpPause);
    return Unit.INSTANCE;
  }
}
