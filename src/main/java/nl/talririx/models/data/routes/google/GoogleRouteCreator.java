/*
 * Android's Parcelable factory for GoogleRoute: createFromParcel rebuilds a route through
 * GoogleRoute's Parcel constructor, and newArray allocates a GoogleRoute array of the given size.
 */
package nl.talririx.models.data.routes.google;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleRouteCreator implements Parcelable.Creator {
  private GoogleRouteCreator() {}

  public GoogleRouteCreator(byte b) {
    this();
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    return new nl.talririx.models.data.routes.google.GoogleRoute(parcel);
  }

  @Override
  public final Object[] newArray(int size) {
    return new nl.talririx.models.data.routes.google.GoogleRoute[size];
  }
}
