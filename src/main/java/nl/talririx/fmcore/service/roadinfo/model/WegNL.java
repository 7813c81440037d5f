/*
 * A BaseWeg with an optional alternativeName that decides which part names the road in a given
 * travel direction. getNameFor and getOppositeNameFor map a SortOrder to firstPart or secondPart,
 * with UNKNOWN giving null. The parcel form appends alternativeName after the base fields.
 */
package nl.talririx.fmcore.service.roadinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.util.ParcelHelper;

public class WegNL extends BaseWeg implements Parcelable {
    public String alternativeName;

    /**
     * When alternativeName equals firstPart this returns secondPart, otherwise firstPart; without
     * an alternativeName it returns null. Example: parts X and Y with alternative X give Y, and
     * with alternative Z give X.
     */
    private String getAscendingName() {
        if (alternativeName != null && alternativeName.equals(firstPart)) {
            return secondPart;
        } else
            return alternativeName != null ? firstPart : null;
    }

    /**
     * Mirror of getAscendingName: over parts X and Y, alternative X gives X, alternative Z gives Y
     * and no alternative gives null.
     */
    private String getDescendingName() {
        if (alternativeName != null && alternativeName.equals(firstPart)) {
            return firstPart;
        } else
            return alternativeName != null ? secondPart : null;
    }

    public final String getNameFor(SortOrder direction) {
        switch (direction) {
            case ASCENDING:
                return getAscendingName();
            case DESCENDING:
                return getDescendingName();
            case UNKNOWN:
                return null;
        }
        return null;
    }

    public final String getOppositeNameFor(SortOrder direction) {
        switch (direction) {
            case ASCENDING:
                return getDescendingName();
            case DESCENDING:
                return getAscendingName();
            case UNKNOWN:
                return null;
        }
        return null;
    }

    protected WegNL(Parcel in) {
        super(in);
        this.alternativeName = ParcelHelper.readNullableString(in);
    }

    public WegNL() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first, matching the super(in) read in the parcel
        // constructor.
        super.writeToParcel(dest, flags);
        ParcelHelper.writeNullableString(dest, this.alternativeName);
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public Object[] newArray(int size) {
            return new WegNL[size];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return new WegNL(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return name + "[" + firstPart + " - " + secondPart + "]" + (alternativeName != null ? " [" + alternativeName + "]" : "");
    }

}
