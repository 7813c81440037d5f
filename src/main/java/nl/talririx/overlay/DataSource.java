/*
 * Records whether MapSourceLayer last drew its tile overlay or the map's built-in traffic layer.
 */
package nl.talririx.overlay;

enum DataSource {
    BE_MOBILE,
    GOOGLE
}
