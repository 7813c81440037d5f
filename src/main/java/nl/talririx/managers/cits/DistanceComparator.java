/*
 * Each element is cast to VmsSignChain, so any other type throws ClassCastException. Distance is
 * measured in metres with Location.distanceTo, from the current LocationState location to the
 * chain's first sign. compareValues ranks null below any value. Chains without a first-sign
 * location therefore sort before all others, and with no current location every pair compares
 * equal. Example: distances 120 and 45 put the second chain first.
 */
package nl.talririx.managers.cits;

import android.location.Location;

import java.util.Comparator;

import nl.talririx.fmcore.state.LocationState;
import nl.talririx.models.data.vmssign.VmsSignChain;

/**
 * Orders sign chains by the distance of their first sign to the current location.
 */
public final class DistanceComparator<T>
  implements Comparator<T>
{
  public int compare(T firstSign, T secondSign)
  {
    Location firstLocation = ((VmsSignChain)firstSign).getFirstSignLocation();
    Float firstDistance = null;
    if (firstLocation != null) {
      // The current location is read again for each side, so both distances use the state at call
      // time.
      Location currentLocation = LocationState.getLocation();
      if (currentLocation != null) {
        firstDistance = currentLocation.distanceTo(firstLocation);
      }
    }
    Location secondLocation = ((VmsSignChain)secondSign).getFirstSignLocation();
    Float secondDistance = null;
    if (secondLocation != null) {
      Location currentLocation = LocationState.getLocation();
      if (currentLocation != null) {
        secondDistance = currentLocation.distanceTo(secondLocation);
      }
    }
    return kotlin.comparisons.ComparisonsKt.compareValues((Comparable)firstDistance, (Comparable)secondDistance);
  }
}
