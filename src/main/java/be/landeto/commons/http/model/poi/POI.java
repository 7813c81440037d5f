/*
 * Holds one point of interest read by Gson from short JSON keys, and can be written to and rebuilt
 * from an Android Parcel. writeToParcel and the package-private Parcel constructor must handle the
 * four fields in the same order: the coordinate first, as a Serializable, then type, header and
 * inner text as strings. If the two orders differ, reading assigns values to the wrong fields.
 */
package be.landeto.commons.http.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import be.landeto.commons.http.model.position.Coordinate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class POI implements Parcelable, Serializable
{
	@SerializedName("COORD")
    public Coordinate coordinate;
	
	@SerializedName("T")
    public String type;
	
	@SerializedName("H")
    public String header;
	
	@SerializedName("IT")
    public String innerText;
	
	@Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeSerializable( coordinate );
        dest.writeString( type );
        dest.writeString( header );
        dest.writeString( innerText );
    }

    @Override
    public int describeContents()
    {
        // No field written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild single POI objects and arrays from a Parcel.
     */
    public static Parcelable.Creator<POI> CREATOR = new Parcelable.Creator<POI>()
    {

        @Override
        public POI createFromParcel( Parcel parcel )
        {
            return new POI( parcel );
        }

        @Override
        public POI[] newArray( int size )
        {
            return new POI[size];
        }
    };

    POI( Parcel parcel )
    {
        this.coordinate = (Coordinate) parcel.readSerializable();
        this.type = parcel.readString();
        this.header = parcel.readString();
        this.innerText = parcel.readString();
    }
}
