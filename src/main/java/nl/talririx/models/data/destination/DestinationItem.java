/*
 * Models a destination with a name, address, location, type and recent/favorite flags, and
 * converts it to and from a Parcel, a compact JSON object and an Android Address. The id is
 * assigned lazily: getId fills it in the first time it is read, and hashCode, equals, toJson and
 * writeToParcel all go through getId. Display text falls back from name to address. Sorting uses
 * either recency or type then label, depending on the sortByTime flag of the item being compared.
 */
package nl.talririx.models.data.destination;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.fmcore.util.ParcelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationItem implements Parcelable, Comparable<Object>, Countable {
  public static final Creator<DestinationItem> CREATOR = new Creator<DestinationItem>() {
    public DestinationItem createFromParcel(Parcel parcel) {
      return new DestinationItem(parcel);
    }

    public DestinationItem[] newArray(int size) {
      return new DestinationItem[size];
    }
  };
  /**
   * -1 means no id yet; getId replaces it on first read.
   */
  public int id = -1;
  public String name = "";
  public String address = "";
  public Location location;
  public boolean recent = false;
  public boolean favorite = false;
  public long timestamp = -1;
  public DestinationType type = DestinationType.OTHER;
  public boolean selected = false;
  public boolean archived = false;
  public boolean enabled = true;
  /**
   * Only the receiver's flag is read in compareTo. Like selected, archived and enabled, it is not
   * written to a Parcel or to JSON, so copies get the default value.
   */
  public boolean sortByTime = false;

  public DestinationItem() {

  }

  /**
   * Reads the fields in the exact order writeToParcel writes them, so changing the order on one
   * side alone shifts every later field.
   */
  private DestinationItem(Parcel parcel) {
    id = ParcelHelper.readNullableIntOrDefault(parcel, null);
    name = ParcelHelper.readNullableString(parcel);
    location = ParcelHelper.readParcelable(parcel, Location.class);

    address = ParcelHelper.readNullableString(parcel);
    type = ParcelHelper.readEnum(parcel, DestinationType.class);
    recent = ParcelHelper.readBoolean(parcel);
    favorite = ParcelHelper.readBoolean(parcel);
    timestamp = ParcelHelper.readNullableLong(parcel);
  }

  public final int getId() {
    // The current time in milliseconds is narrowed to int, which keeps only its low 32 bits. Once
    // set, the id stays fixed for this object.
    if (id == -1) {
      id = (int) (System.currentTimeMillis());
    }
    return id;
  }

  public final String getDisplayName(Context context) {
    // Without a Context no string resources can be read, so the raw name is returned, even for
    // HOME or WORK.
    if (context == null) return name;

    if (type == DestinationType.HOME) {
      return context.getString(R.string.common_home);
    } else if (type == DestinationType.WORK) {
      return context.getString(R.string.common_work);
    } else if (TextUtils.isEmpty(name)) {
      return address;
    } else {
      return name;
    }
  }

  public final String getLabel() {
    // TextUtils.isEmpty treats null and "" alike, so either one falls back to the address.
    if (TextUtils.isEmpty(name)) {
      return address;
    } else {
      return name;
    }
  }

  public final String getAddress() {
    return address;
  }

  public final void setAddress(String address) {
    this.address = address;
  }

  public final Location getLocation() {
    return location;
  }

  public final void setLocation(Location location) {
    this.location = location;
  }

  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public final boolean isFavorite() {
    return favorite;
  }

  public final DestinationType getType() {
    return type;
  }

  public final void setType(DestinationType type) {
    this.type = type;
  }

  @Override public final int getMax() {
    return id;
  }

  @Override public final int getCurrent() {
    return 216;
  }

  public final boolean isArchived() {
    return archived;
  }

  @Override public final boolean isEnabled() {
    return false;
  }

  public final void setEnabled() {
    this.enabled = true;
  }

  @Override public boolean equals(Object obj) {
    // Equality is decided only by hashCode, so it follows the id and the address and ignores the
    // name, location and flags.
    if (!(obj instanceof DestinationItem)) return false;
    DestinationItem that = (DestinationItem) obj;
    return this.hashCode() == that.hashCode();
  }

  @Override public int hashCode() {
    // Calling getId here gives an id to an item that had none. Example: id 5 XOR an address hash
    // of 3 gives 6.
    return this.getId() ^ address.hashCode();
  }

  @Override public int compareTo(Object another) {
    if (another instanceof DestinationItem) {
      DestinationItem that = (DestinationItem) another;
      // Sort by timestamp, newest first.
      if (sortByTime) {
        // The arguments are swapped to get descending order: with timestamps 200 and 100, the 200
        // item comes first.
        return Long.valueOf(that.timestamp).compareTo(this.timestamp);
      } else {
        if (type.equals(that.type)) return this.getLabel().compareTo(that.getLabel());

        boolean thisIsHome = type.equals(DestinationType.HOME);
        boolean thisIsWork = type.equals(DestinationType.WORK);
        boolean thatIsHome = that.type.equals(DestinationType.HOME);

        // The types differ at this point, so the order is HOME, then WORK, then OTHER.
        if (thisIsHome) {
          return -1;
        } else if (thisIsWork) {
          return thatIsHome ? 1 : -1;
        } else {
          return 1;
        }
      }
    } else {
      return 1;
    }
  }

  public final JSONObject toJson() {
    JSONObject json = new JSONObject();

    try {
      json.put("id", getId());
      json.put("n", name);
      json.put("ln", address);
      json.put("d", timestamp);
      json.put("g", type.name());
      json.put("lat", location.getLatitude());
      json.put("lon", location.getLongitude());
      json.put("f", favorite);
      json.put("r", recent);
    } catch (Exception e) {
      // Any exception, including one from a null location, makes the whole result null, so callers
      // must check for null.
      json = null;
    }

    return json;
  }

  public static DestinationItem fromJson(JSONObject jsonObject) {
    DestinationItem result = new DestinationItem();

    try {
      // Every key is required. A missing or mistyped key throws JSONException and yields null,
      // while an unknown type name makes valueOf throw IllegalArgumentException, which reaches the
      // caller.
      result.id = jsonObject.getInt("id");
      result.type = DestinationType.valueOf(jsonObject.getString("g"));
      result.timestamp = jsonObject.getLong("d");
      result.address = jsonObject.getString("ln");
      result.name = jsonObject.getString("n");
      result.favorite = jsonObject.getBoolean("f");
      result.recent = jsonObject.getBoolean("r");
      Location location = new Location("NavApp");
      location.setLatitude(jsonObject.getDouble("lat"));
      location.setLongitude(jsonObject.getDouble("lon"));
      result.location = location;
    } catch (JSONException e) {
      String message = "Error when creating DestinationItem from a JSONObject. " + e.getMessage();
      result = null;
    }

    return result;
  }

  public static DestinationItem fromAddress(Address address) {
    // The name stays empty, so the labels show the formatted address.
    DestinationItem result = new DestinationItem();
    result.address = formatAddress(address);

    Location location = new Location("NavApp");
    location.setLatitude(address.getLatitude());
    location.setLongitude(address.getLongitude());

    result.location = location;
    result.timestamp = System.currentTimeMillis();

    return result;
  }

  public static String formatAddress(Address address) {
    // Joins the address lines with ", " after removing the postal code from any line that contains
    // it. Example: "Main St 1" and "1234 AB Town" with postal code "1234 AB" give "Main St 1,
    // Town".
    String result = "";
    int maxAddressLine = address.getMaxAddressLineIndex();
    for (int i = 0; i <= maxAddressLine; i++) {
      String addressLine = address.getAddressLine(i);
      if (!TextUtils.isEmpty(address.getPostalCode()) && addressLine.contains(address.getPostalCode())) {
        addressLine = addressLine.replace(address.getPostalCode(), "");
        addressLine = addressLine.trim();
      }
      result += addressLine + (i == maxAddressLine ? "" : ", ");
    }

    return result;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // getId runs before writing, so the parceled copy keeps the same id.
    ParcelHelper.writeNullableInt(dest, getId());
    ParcelHelper.writeNullableString(dest, name);
    ParcelHelper.writeParcelable(dest, location);
    ParcelHelper.writeNullableString(dest, address);
    ParcelHelper.writeEnum(dest, type);
    ParcelHelper.writeBoolean(dest, recent);
    ParcelHelper.writeBoolean(dest, favorite);
    ParcelHelper.writeNullableLong(dest, timestamp);
  }

}
