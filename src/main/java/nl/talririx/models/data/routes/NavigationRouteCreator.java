/*
 * Rebuilds NavigationRoute instances through NavigationRoute's Parcel constructor and allocates
 * typed arrays for Android's Parcelable machinery.
 */
package nl.talririx.models.data.routes;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationRouteCreator implements Parcelable.Creator {
  private NavigationRouteCreator() {}

  /**
   * Only delegates to the private constructor; NavigationRoute.CREATOR is built with it.
   */
  public NavigationRouteCreator(byte b) {
    this();
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    return new NavigationRoute(parcel);
  }

  @Override
  public final Object[] newArray(int size) {
    return new NavigationRoute[size];
  }
}
