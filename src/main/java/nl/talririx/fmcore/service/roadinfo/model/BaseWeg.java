/*
 * Parcelable road record with a name and two part strings. It is the base type for WegNL and WegBE
 * and the element type of WegList and WegComparator. Equality looks only at name, so two roads
 * with the same name but different parts compare equal.
 */
package nl.talririx.fmcore.service.roadinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import nl.talririx.fmcore.util.ParcelHelper;

public class BaseWeg implements Parcelable {
    public String name;
    public String firstPart;
    public String secondPart;

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getName() {
        return this.name;
    }

    public final String getFirstPart() {
        return this.firstPart;
    }

    public final String getSecondPart() {
        return this.secondPart;
    }

    public boolean equals(Object obj) {
        if (obj != null && obj instanceof nl.talririx.fmcore.service.roadinfo.model.BaseWeg) {
            return name.equals(((nl.talririx.fmcore.service.roadinfo.model.BaseWeg) obj).name);
        }
        return false;
    }

    public String toString() {
        return name + " " + firstPart + " - " + secondPart;
    }

    /**
     * Always creates a plain BaseWeg; a subclass with extra fields needs its own CREATOR, as WegNL
     * has.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public Object[] newArray(int size) {
            return new nl.talririx.fmcore.service.roadinfo.model.BaseWeg[size];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return new nl.talririx.fmcore.service.roadinfo.model.BaseWeg(in);
        }

    };

    /**
     * Reads name, firstPart and secondPart in the order writeToParcel writes them; reordering one
     * side without the other shifts every field.
     */
    protected BaseWeg(Parcel in) {
        this.name = ParcelHelper.readNullableString(in);
        this.firstPart = ParcelHelper.readNullableString(in);
        this.secondPart = ParcelHelper.readNullableString(in);
    }

    public BaseWeg() {
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelHelper.writeNullableString(out, this.name);
        ParcelHelper.writeNullableString(out, this.firstPart);
        ParcelHelper.writeNullableString(out, this.secondPart);
    }
}
