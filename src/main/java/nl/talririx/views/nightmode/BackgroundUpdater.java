package nl.talririx.views.nightmode;

import c.e.a.b_2;
import c.e.b.k;
import c.e.b.y;
import c.g.d_2;
import c.o;

/**
 * Function object of arity 1 bound to one layout. It routes a Boolean to updateBackground through
 * applyNightmode.
 */
final class BackgroundUpdater extends k implements b_2 {
  BackgroundUpdater(NightmodeRelativeLayout layout) {
    super(1, layout);
  }

  @Override
  public final String getName() {
    return "updateBackground";
  }

  @Override
  public final d_2 getOwner() {
    return y.a(NightmodeRelativeLayout.class);
  }

  @Override
  public final String getSignature() {
    // JVM descriptor for one boolean argument and a void return.
    return "updateBackground(Z)V";
  }

  @Override
  public final Object invoke(Object value) {
    // A non-Boolean value makes the cast throw.
    boolean hmpPause = ((Boolean)value).booleanValue();
    NightmodeRelativeLayout.applyNightmode((NightmodeRelativeLayout)this.receiver, hmpPause);
    return o.a;
  }
}
