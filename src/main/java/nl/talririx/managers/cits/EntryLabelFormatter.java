/*
 * Formats a sign chain as "[commonId | location]" for log output, rendering the first-sign
 * location with toLogString.
 */
package nl.talririx.managers.cits;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.models.data.vmssign.VmsSignChain;

final class EntryLabelFormatter extends Lambda implements kotlin.jvm.functions.Function1 {
  public static final EntryLabelFormatter INSTANCE = new EntryLabelFormatter();

  public final Object invoke(Object obj) {
    VmsSignChain it = (VmsSignChain)obj;
    Intrinsics.checkParameterIsNotNull(it, "it");
    return "[" + it.commonId + " | " + LocationUtilsKt.toLogString(it.getFirstSignLocation()) + "]";
  }

  EntryLabelFormatter() {
    super(1);
  }
}
