/*
 * Exposes a public byte constructor that just delegates to the private one, and newArray allocates
 * a LandeToRoute array of the requested size.
 */
package nl.talririx.models.data.routes.landeto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Parcelable factory for LandeToRoute. Each parcel is rebuilt through LandeToRoute's Parcel
 * constructor.
 */
public final class LandeToRouteCreator implements Parcelable.Creator {
  private LandeToRouteCreator() {}

  /**
   * The byte argument is ignored.
   */
  public LandeToRouteCreator(byte b) {
    this();
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    return new LandeToRoute(parcel);
  }

  @Override
  public final Object[] newArray(int size) {
    return new LandeToRoute[size];
  }
}
