package nl.talririx.managers.cits;

import c.e.b.l;
import c.e.b.m;

import nl.talririx.fmcore.i.geohash.LocationUtilsKt;
import nl.talririx.models.data.vmssign.VmsSignChain;

/**
 * Builds a log label of the form "[commonId | location]" from the chain's commonId and its first
 * sign location.
 */
final class EntryLabelFormatter extends m implements c.e.a.b_2 {
  public static final EntryLabelFormatter INSTANCE = new EntryLabelFormatter();

  public final Object invoke(Object obj) {
    VmsSignChain it = (VmsSignChain)obj;
    l.b(it, "it");
    return "[" + it.commonId + " | " + LocationUtilsKt.toLogString(it.getFirstSignLocation()) + "]";
  }

  EntryLabelFormatter() {
    super(1);
  }
}
