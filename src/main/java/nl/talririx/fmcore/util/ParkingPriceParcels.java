/*
 * Writes and reads a list of CitsParkingPrice with ParcelHelper's flag scheme: a presence byte,
 * then the size as a flagged int, then each price as a flagged Parcelable. The reader must consume
 * the same sequence.
 */
package nl.talririx.fmcore.util;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.models.data.cits.CitsParkingPrice;

public final class ParkingPriceParcels {
    public static final ParkingPriceParcels INSTANCE = new ParkingPriceParcels();

    private ParkingPriceParcels() {
    }

    public static final void writeParkingPrices(Parcel parcel, List<? extends CitsParkingPrice> list) {
        byte b = list != null ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        // The count goes through writeNullableInt, so it carries its own flag, unlike
        // ParcelHelper.writeCodeList.
        if (b > (byte) 0) {
            ParcelHelper.writeNullableInt(parcel, Integer.valueOf(list.size()));
            for (CitsParkingPrice parcelable : list) {
                ParcelHelper.writeParcelable(parcel, parcelable);
            }
        }
    }

    /**
     * A null list reads back as an empty list, and null elements read back as null entries.
     */
    public static final List<CitsParkingPrice> readParkingPrices(Parcel parcel) {
        List<CitsParkingPrice> arrayList = new ArrayList();
        byte readByte = parcel.readByte();
        int i = 0;
        if (readByte == (byte) 1) {
            int priceCount = ParcelHelper.readNullableInt(parcel).intValue();
            while (i < priceCount) {
                CitsParkingPrice citsParkingPrice = ParcelHelper.readParcelable(parcel, CitsParkingPrice.class);
                i++;
                arrayList.add(citsParkingPrice);
            }
        }
        return arrayList;
    }
}
