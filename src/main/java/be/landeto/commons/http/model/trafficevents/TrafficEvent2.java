/*
 * A traffic event that can carry its own icon coordinate ("IL"), which getPosition uses before the
 * TMC locations. Events of this type sort by category code.
 */
package be.landeto.commons.http.model.trafficevents;

import be.landeto.commons.http.model.position.BMLocation;
import be.landeto.commons.http.model.position.Coordinate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrafficEvent2 extends TrafficEvent implements Serializable, Comparable<TrafficEvent2> {

    @SerializedName("IL")
    Coordinate iconLocation;

    public Coordinate getIconLocation() {
        return iconLocation;
    }

    @Override
    public BMLocation getPosition() {
        if( getIconLocation() != null ) {
            return new BMLocation(getIconLocation(), "");
        }

        return super.getPosition();
    }

    @Override public int compareTo( TrafficEvent2 another ) {
        // Two events compare equal when both codes are the same Integer object, including both
        // null, or are equal by value. Otherwise the lower code sorts first: codes 3 and 7 give
        // -1.
        if( this.CategoryCode == another.CategoryCode
                || ( this.CategoryCode != null && this.CategoryCode.equals( another.CategoryCode ) ) )  return 0;
        if( this.CategoryCode < another.CategoryCode )   return -1;
        return 1;
    }
}
