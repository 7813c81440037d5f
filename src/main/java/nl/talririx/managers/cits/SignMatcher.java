/*
 * Predicate that is true when a chain's commonId equals the given sign's commonId.
 * Intrinsics.areEqual also treats two null ids as equal, so a null-id sign matches a null-id
 * chain.
 */
package nl.talririx.managers.cits;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.models.data.cits.CitsVMSSign;
import nl.talririx.models.data.vmssign.VmsSignChain;

final class SignMatcher extends Lambda implements kotlin.jvm.functions.Function1 {
  final CitsVMSSign sign;

  public final Object invoke(Object obj) {
    VmsSignChain it = (VmsSignChain)obj;
    Intrinsics.checkParameterIsNotNull(it, "it");
    return Boolean.valueOf(Intrinsics.areEqual((Object) it.commonId, (Object) this.sign.getCommonId()));
  }

  SignMatcher(CitsVMSSign sign) {
    super(1);
    this.sign = sign;
  }
}
