// Stand-in for the small 2-D polygon library that BaseTrajectReport uses (not identified, not served): a closed polygon.
package com.e.a;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private final List<b_2> vertices;

    c_2(List<b_2> vertices) {
        this.vertices = new ArrayList<>(vertices);
    }

    /** The sides, the last one closing the polygon back to its first vertex. */
    public List<a_2> a() {
        List<a_2> sides = new ArrayList<>();
        for (int i = 0; i < vertices.size(); i++) {
            sides.add(new a_2(vertices.get(i), vertices.get((i + 1) % vertices.size())));
        }
        return sides;
    }
}
