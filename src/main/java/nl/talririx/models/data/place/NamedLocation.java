/*
 * Holds a map coordinate with a name and a description; the constructor sets all three, and
 * nothing here reads them.
 */
package nl.talririx.models.data.place;

public class NamedLocation {
    private com.google.android.gms.maps.model.LatLng location;
    private String name;
    private String description;

    public NamedLocation(com.google.android.gms.maps.model.LatLng location, String name, String description) {
        this.location = location;
        this.name = name;
        this.description = description;
    }
}
