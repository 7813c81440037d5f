/*
 * Reads and writes nullable values on an Android Parcel. Each value starts with a one-byte
 * presence flag (1 present, 0 absent), and the payload follows only when the value is present.
 * Each readX must run at the same point in the read sequence as its matching writeX, because the
 * Parcel keeps only a position and has no field markers. Composite helpers nest this scheme: a
 * GeoHash carries an outer flag plus its hash string's own flag, and a code list carries a flag, a
 * plain int count, then one flagged code per element.
 */
package nl.talririx.fmcore.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.geo.GeoHash;

public final class ParcelHelper {
    // Reads the flag written by writePresenceFlag
    private static boolean readPresenceFlag(Parcel parcel) {
        // Any byte other than 1 reads as absent.
        return parcel.readByte() == (byte) 1;
    }

    /**
     * Returns whether the value is present, so callers write the payload only in that case and
     * keep the byte layout the readers expect.
     */
    public static boolean writePresenceFlag(Parcel parcel, Object value) {
        boolean present = value != null;
        parcel.writeByte(present ? (byte) 1 : (byte) 0);
        return present;
    }

    /**
     * Expects a flag, then a flagged int count, then a flagged key and a flagged value for each
     * entry. An absent map comes back as an empty LinkedHashMap, entries keep their order, and a
     * repeated key keeps its last value.
     */
    public static Map<String, String> readNullableStringMap(Parcel parcel) {
        Map<String, String> linkedHashMap = new LinkedHashMap();
        if (readPresenceFlag(parcel)) {
            int entryCount = readNullableIntOrDefault(parcel, null);
            int i = 0;
            while (i < entryCount) {
                i++;
                linkedHashMap.put(readNullableString(parcel), readNullableString(parcel));
            }
        }
        return linkedHashMap;
    }

    public static Long readLongNullable(Parcel parcel) {
        return readNullableLong(parcel);
    }

    /**
     * Reads one unflagged byte, so it never returns null; paired with writeBoolean, a null Boolean
     * round-trips as false.
     */
    public static Boolean readBoolean(Parcel parcel) {
        return Boolean.valueOf(parcel.readByte() == (byte) 1);
    }

    public static void writeBoolean(Parcel parcel, Boolean bool) {
        // Null and false both write 0, and true writes 1.
        parcel.writeByte(((bool == null ? false : bool.booleanValue()) ? 1 : 0) == 0 ? 0 : (byte) 1);
    }

    public static Double readNullableDouble(Parcel parcel) {
        return readNullableDoubleOrDefault(parcel, null);
    }

    public static Double readNullableDoubleOrDefault(Parcel parcel, Double defaultValue) {
        return readPresenceFlag(parcel) ? Double.valueOf(parcel.readDouble()) : defaultValue;
    }

    public static void writeNullableDouble(Parcel parcel, Double value) {
        if (writePresenceFlag(parcel, value)) {
            parcel.writeDouble(value.doubleValue());
        }
    }

    public static Integer readNullableInt(Parcel parcel) {
        return readNullableIntOrDefault(parcel, null);
    }

    public static Integer readNullableIntOrDefault(Parcel parcel, Integer defaultValue) {
        return readPresenceFlag(parcel) ? Integer.valueOf(parcel.readInt()) : defaultValue;
    }

    public static void writeNullableInt(Parcel parcel, Integer value) {
        if (writePresenceFlag(parcel, value)) {
            parcel.writeInt(value.intValue());
        }
    }

    /**
     * An absent list comes back as an empty list, so a null written by writeNullableStringList
     * reads back as empty, unlike readList, which returns null.
     */
    public static List<String> readNullableStringList(Parcel parcel) {
        List<String> arrayList;
        if (readPresenceFlag(parcel)) {
            arrayList = new ArrayList();
            parcel.readStringList(arrayList);
        } else {
            arrayList = new ArrayList();
        }
        return arrayList;
    }

    public static void writeNullableStringList(Parcel parcel, List<String> list) {
        if (writePresenceFlag(parcel, list)) {
            parcel.writeStringList(list);
        }
    }

    public static void writeNullableLong(Parcel parcel, Long value) {
        if (writePresenceFlag(parcel, value)) {
            parcel.writeLong(value.longValue());
        }
    }

    public static Long readNullableLong(Parcel parcel) {
        return readPresenceFlag(parcel) ? Long.valueOf(parcel.readLong()) : null;
    }

    public static Float readNullableFloat(Parcel parcel) {
        return readPresenceFlag(parcel) ? Float.valueOf(parcel.readFloat()) : null;
    }

    public static void writeNullableFloat(Parcel parcel, Float value) {
        if (writePresenceFlag(parcel, value)) {
            parcel.writeFloat(value.floatValue());
        }
    }

    public static String readNullableString(Parcel parcel) {
        return readPresenceFlag(parcel) ? parcel.readString() : null;
    }

    public static void writeNullableString(Parcel parcel, String value) {
        if (writePresenceFlag(parcel, value)) {
            parcel.writeString(value);
        }
    }

    public static void writeNullableCode(Parcel parcel, GeoHash geoHash) {
        if (writePresenceFlag(parcel, geoHash)) {
            writeNullableString(parcel, geoHash.getHash());
        }
    }

    /**
     * Returns null when either the outer flag or the inner string flag is absent. A null GeoHash
     * is a single 0 byte; a present one is 1, then 1, then the hash string.
     */
    public static GeoHash readNullableCode(Parcel parcel) {
        if (readPresenceFlag(parcel)) {
            String readNullableString = readNullableString(parcel);
            if (readNullableString != null) {
                return GeoHash.fromString(readNullableString);
            }
        }
        return null;
    }

    public static void writeList(Parcel parcel, List<?> list) {
        if (writePresenceFlag(parcel, list)) {
            parcel.writeList(list);
        }
    }

    /**
     * Unmarshals the elements with cls's class loader; an absent list returns null rather than an
     * empty list.
     */
    public static <T> List<T> readList(Parcel parcel, Class<T> cls) {
        List arrayList;
        if (readPresenceFlag(parcel)) {
            arrayList = new ArrayList();
            parcel.readList(arrayList, cls.getClassLoader());
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    public static <T extends Parcelable> void writeParcelable(Parcel parcel, T t) {
        if (writePresenceFlag(parcel, t)) {
            parcel.writeParcelable(t, 0);
        }
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Class<T> cls) {
        T t = null;
        if (readPresenceFlag(parcel)) {
            t = parcel.readParcelable(cls.getClassLoader());
        }
        return t;
    }

    /**
     * The count is a plain int with no flag of its own. Each element carries its own flags, so
     * null elements are allowed and read back as null.
     */
    public static void writeCodeList(Parcel parcel, List<GeoHash> list) {
        if (writePresenceFlag(parcel, list)) {
            parcel.writeInt(list.size());
            for (GeoHash geoHash : list) {
                ParcelHelper.writeNullableCode(parcel, geoHash);
            }
        }
    }

    /**
     * An absent list reads as empty; this must mirror writeCodeList exactly, reading the count
     * with readInt rather than readNullableInt.
     */
    public static List<GeoHash> readCodeList(Parcel parcel) {
        List<GeoHash> arrayList = new ArrayList();
        if (readPresenceFlag(parcel)) {
            int codeCount = parcel.readInt();
            int i = 0;
            while (i < codeCount) {
                i++;
                arrayList.add(readNullableCode(parcel));
            }
        }
        return arrayList;
    }

    /**
     * Stores the constant's name, so readEnum throws IllegalArgumentException from Enum.valueOf if
     * that name is not a constant of the class passed to it.
     */
    public static <T extends Enum<T>> void writeEnum(Parcel parcel, T t) {
        if (writePresenceFlag(parcel, t)) {
            parcel.writeString(t.name());
        }
    }

    public static <T extends Enum<T>> T readEnum(Parcel parcel, Class<T> cls) {
        T t = null;
        if (readPresenceFlag(parcel)) {
            t = Enum.valueOf(cls, parcel.readString());
        }
        return t;
    }

    /**
     * Latitude is written before longitude, which is the order readLatLng relies on.
     */
    public static void writeLatLng(Parcel parcel, LatLng latLng) {
        if (writePresenceFlag(parcel, latLng)) {
            try {
                parcel.writeDouble(latLng.latitude);
                parcel.writeDouble(latLng.longitude);
            } catch (Exception unused) {
            }
        }
    }

    public static LatLng readLatLng(Parcel parcel) {
        LatLng latLng = null;
        if (readPresenceFlag(parcel)) {
            try {
                // Java evaluates arguments left to right, so the first double read becomes the
                // latitude; any exception leaves the result null.
                latLng = new LatLng(parcel.readDouble(), parcel.readDouble());
            } catch (Exception unused) {
            }
        }
        return latLng;
    }
}
