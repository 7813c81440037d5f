/*
 * ArrayList of roads that matches entries by road name rather than by object identity. contains
 * and remove look up the name, and containsRoadName also accepts any single part of a composite
 * name.
 */
package nl.talririx.fmcore.service.roadinfo.model;

import java.util.ArrayList;
import java.util.List;

public final class WegList<T extends BaseWeg> extends ArrayList<T> {

    public final boolean containsRoadName(final String roadName) {
        for (final BaseWeg weg : this) {
            if (weg.name.equals(roadName)) return true;
            // Names like "A12 (E30)" also match on each of their parts
            if (weg.name.contains(" ") && weg.name.contains("(") && weg.name.contains(")")) {
                for (final String part : weg.name.replace("(", "").replace(")", "").split(" "))
                    if (part.equals(roadName)) return true;
            }
        }
        return false;
    }

    /**
     * Builds the full name list on every call, so each lookup costs one pass and one list
     * allocation. An argument that is not a road gives false.
     */
    public final boolean contains(Object obj) {
        if (obj != null && obj instanceof BaseWeg) {
            List<String> roadNames = getRoadNames();
            return roadNames.contains(((BaseWeg) obj).name);
        } else {
            return false;
        }
    }

    /**
     * Removes the first entry whose name matches and returns at once after the removal. For an
     * argument that is not a road, or when no name matches, it defers to ArrayList.remove.
     */
    public final boolean remove(Object obj) {
        if (obj != null && obj instanceof BaseWeg) {
            for (T item : this) {
                if (item.name.equals(((BaseWeg) obj).name)) {
                    return super.remove(item);
                }
            }
        }
        return super.remove(obj);
    }

    public final List<String> getRoadNames() {
        List<String> names = new ArrayList<String>();
        for (T item : this) {
            names.add(item.name);
        }
        return names;
    }
}
