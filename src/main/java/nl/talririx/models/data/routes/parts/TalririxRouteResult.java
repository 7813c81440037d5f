/*
 * Immutable holder for a route search result, with equals, hashCode and toString derived from all
 * three fields.
 */
package nl.talririx.models.data.routes.parts;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Fm result of alternative routes and if we have navigation for this route
 *
 * @param talririxRoutes Alternate routes
 * @param routeIsAbroad      Is this route abroad
 * @param supportNavigation  Does this route support navigation in this app
 */
public final class TalririxRouteResult {

  public TalririxRouteResult(List<? extends TalririxRoute> talririxRoutes, boolean routeIsAbroad,
      boolean supportNavigation) {
    // The list is stored as given, not copied, and the cast only changes its static type.
    this.talririxRoutes = (List<TalririxRoute>) talririxRoutes;
    this.routeIsAbroad = routeIsAbroad;
    this.supportNavigation = supportNavigation;
  }

  public final List<TalririxRoute> talririxRoutes;
  public final boolean routeIsAbroad;
  public final boolean supportNavigation;

  @Override
  public final boolean equals(Object object) {
    // Two results are equal when they are the same object, or when their route lists are equal
    // (two nulls count as equal) and both flags match.
    if (this != object) {
      if (object instanceof TalririxRouteResult) {
        TalririxRouteResult talririxRouteResult = (TalririxRouteResult) object;
        return Intrinsics.areEqual(talririxRoutes, talririxRouteResult.talririxRoutes)
            && routeIsAbroad == talririxRouteResult.routeIsAbroad
            && supportNavigation == talririxRouteResult.supportNavigation;
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    List<TalririxRoute> list = talririxRoutes;
    // The fields are combined with a multiplier of 31: an empty list hashes to 1, giving 31;
    // routeIsAbroad true then gives (31+1)*31 = 992; and supportNavigation false adds 0, for 992.
    int result = (list != null ? list.hashCode() : 0) * 31;
    boolean abroad = routeIsAbroad;
    int i = abroad ? 1 : 0;
    result = (result + i) * 31;
    boolean navigation = supportNavigation;
    i = navigation ? 1 : 0;
    return result + i;
  }

  @Override
  public final String toString() {
    return "TalririxRouteResult(talririxRoutes=" + talririxRoutes
        + ", routeIsAbroad=" + routeIsAbroad + ", supportNavigation=" + supportNavigation + ")";
  }
}
