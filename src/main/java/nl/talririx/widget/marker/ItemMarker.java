/*
 * Empty interface; implementing it adds no methods to a type.
 */
package nl.talririx.widget.marker;

public interface ItemMarker {

}
