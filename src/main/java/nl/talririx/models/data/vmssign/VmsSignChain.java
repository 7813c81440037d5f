/*
 * Groups variable message signs that share a common id into one chain, with links to neighbouring
 * chains. The neighbours are known by id at construction, and the object links stay null until
 * assigned. Signs sit in an insertion-ordered map keyed by integer, so "first" in the query
 * methods means first inserted. getFirstSignLocation scans for the first sign with a location,
 * while countLaneClosedSigns counts signs of the lane-closed type. toString prints neighbours only
 * by commonId.
 */
package nl.talririx.models.data.vmssign;

import android.location.Location;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.models.data.cits.CitsVMSSign;
import nl.talririx.fmcore.models.navigation.RoadSignType;

public final class VmsSignChain
{
  public final String commonId;
  public final String predecessorId;
  /**
   * Not set by the constructor; stays null until assigned, even when predecessorId is non-null.
   */
  public VmsSignChain predecessor;
  public final String successorId;
  public VmsSignChain successor;
  /**
   * Insertion order matters here, because getFirstSignLocation and toString both start from the
   * earliest entry.
   */
  public LinkedHashMap<Integer, CitsVMSSign> vmsSigns;
  
  public VmsSignChain(String commonId, String predecessorId, String successorId)
  {
    this.commonId = commonId;
    this.predecessorId = predecessorId;
    predecessor = null;
    this.successorId = successorId;
    successor = null;
    vmsSigns = new LinkedHashMap<>();
  }
  
  /** Location of the first sign in the chain that has one, or null. */
  public final Location getFirstSignLocation()
  {
    Collection<CitsVMSSign> signs = vmsSigns.values();
    Iterator<CitsVMSSign> iterator = signs.iterator();
    CitsVMSSign sign;
    // The loop stops at the first sign with a non-null location, or sets sign to null when the
    // values run out. For example, with A (no location) then B (located), it returns B's location;
    // an empty map returns null.
    do
    {
      if (!iterator.hasNext())
      {
        sign = null;
        break;
      }
      sign = iterator.next();
    } while (sign.getLocation() == null);
    if (sign != null) {
      return sign.getLocation();
    }
    return null;
  }
  
  public final int countLaneClosedSigns()
  {
    Map<Integer, CitsVMSSign> signs = vmsSigns;
    if (signs.isEmpty()) {
      return 0;
    }
    int count = 0;
    for (Map.Entry<Integer, CitsVMSSign> entry : signs.entrySet()) {
      // A sign whose type is null or any other type is simply not counted.
      if (entry.getValue().getType2() == RoadSignType.LANE_CLOSED) {
        count++;
      }
    }
    return count;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (other instanceof VmsSignChain)
    {
      VmsSignChain otherChain = (VmsSignChain) other;
      // Only commonId and the sign map take part. Links and neighbour ids are ignored.
      return (Intrinsics.areEqual((Object) commonId, (Object) otherChain.commonId)) && (Intrinsics.areEqual(vmsSigns, otherChain.vmsSigns));
    }
    return false;
  }
  
  @Override
  public final String toString()
  {
    StringBuilder builder = new StringBuilder("[commonId: ").append(commonId).append("] [predecessor: ");
    VmsSignChain previous = predecessor;
    Location location = null;
    // Printing only the neighbour's commonId keeps toString from calling into linked chains, which
    // link back to this one.
    StringBuilder withPredecessor = builder.append(previous != null ? previous.commonId : null).append("] [successor: ");
    VmsSignChain next = successor;
    StringBuilder withSuccessor = withPredecessor.append(next != null ? next.commonId : null).append("] [location: ");
    // Unlike getFirstSignLocation, only the first entry is read, so this prints null when the
    // first sign lacks a location even if a later one has it.
    Pair firstEntry = (Pair) CollectionsKt.firstOrNull(MapsKt.toList((Map) vmsSigns));
    if (firstEntry != null)
    {
      CitsVMSSign sign = (CitsVMSSign) firstEntry.getSecond();
      if (sign != null) {
        location = sign.getLocation();
      }
    }
    return withSuccessor.append(location).append(']').toString();
  }
}
