/*
 * Holds the tracking state for one road closure: its id and GPS path, the user's GPS points
 * recorded through it, and two flags for whether it is being alerted and whether the user was seen
 * on the path. Equality and hashing depend on roadClosureId alone, so the lists and flags can
 * change while the object sits in a hash-based collection without changing its bucket.
 */
package nl.talririx.models.data.roadclosure;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RoadClosureValidation
{
  public final String roadClosureId;
  public final List<LatLng> roadClosureGpsPath;
  public boolean isBeingAlerted;
  public final ArrayList<LatLng> userGpsPathThroughRoadClosure;
  public boolean wasUserOnRoadClosureGpsPath;
  
  private RoadClosureValidation(String roadClosureId, List<LatLng> roadClosureGpsPath, ArrayList<LatLng> userGpsPathThroughRoadClosure)
  {
    this.roadClosureId = roadClosureId;
    this.roadClosureGpsPath = roadClosureGpsPath;
    // New instances start in the alerted state, with the user not yet seen on the closure path.
    isBeingAlerted = true;
    this.userGpsPathThroughRoadClosure = userGpsPathThroughRoadClosure;
    wasUserOnRoadClosureGpsPath = false;
  }
  
  /**
   * The byte argument is ignored, and every field is set by the private constructor.
   */
  public RoadClosureValidation(String roadClosureId, List roadClosureGpsPath, ArrayList userGpsPathThroughRoadClosure, byte marker)
  {
    this(roadClosureId, roadClosureGpsPath, userGpsPathThroughRoadClosure);
  }
  
  @Override
  public final int hashCode()
  {
    return roadClosureId.hashCode();
  }
  
  @Override
  public final boolean equals(Object other)
  {
    // Intrinsics.areEqual treats two null ids as equal, so two validations with null ids count as
    // the same closure.
    return this == other || (other instanceof RoadClosureValidation && Intrinsics.areEqual((Object) roadClosureId, ((RoadClosureValidation) other).roadClosureId));
  }
  
  @Override
  public final String toString()
  {
    return "RoadClosureValidation(roadClosureId=" + roadClosureId + ", roadClosureGpsPath=" + roadClosureGpsPath + ", isBeingAlerted=" + isBeingAlerted + ", userGpsPathThroughRoadClosure=" + userGpsPathThroughRoadClosure + ", wasUserOnRoadClosureGpsPath=" + wasUserOnRoadClosureGpsPath + ")";
  }
}
