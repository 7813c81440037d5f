/*
 * Maps a tab position to the color used to draw that tab.
 */
package nl.talririx.views.party3rd;

public interface ColorProvider {
    int getColor(int i);
}
