package nl.talririx.managers.cits;

import android.content.Context;

import c.e.b.k;
import c.e.b.l;
import c.e.b.y;

/**
 * Creates a CitsPortalManager from a Context for CitsPortalManagerSingleton. getName and
 * getSignature describe the constructor it calls.
 */
final class CitsPortalManagerFactory extends k implements c.e.a.b_2 {

  public static final CitsPortalManagerFactory INSTANCE = new CitsPortalManagerFactory();

  public final Object invoke(Object obj) {
    Context context = (android.content.Context)obj;
    l.b(context, "p1");
    return new CitsPortalManager(context, (byte)0);
  }

  public final String getName() {
    return "<init>";
  }

  public final String getSignature() {
    return "<init>(Landroid/content/Context;)V";
  }

  public final c.g.d_2 getOwner() {
    return (c.g.d_2)y.a(CitsPortalManager.class);
  }

  CitsPortalManagerFactory() {
    super(1);
  }
}
