package nl.talririx.managers.cits;

import c.e.b.l;
import c.e.b.m;

import nl.talririx.fmcore.models.data.cits.CitsVMSSign;
import nl.talririx.models.data.vmssign.VmsSignChain;

/**
 * A Boolean predicate over VmsSignChain, built around one CitsVMSSign and using the chain's
 * commonId and the sign's getCommonId.
 */
final class SignMatcher extends m implements c.e.a.b_2 {
  final CitsVMSSign sign;

  public final Object invoke(Object obj) {
    VmsSignChain it = (VmsSignChain)obj;
    l.b(it, "it");
    return Boolean.valueOf(l.a((Object) it.commonId, (Object) this.sign.getCommonId()));
  }

  SignMatcher(CitsVMSSign sign) {
    super(1);
    this.sign = sign;
  }
}
