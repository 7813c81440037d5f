// Stand-in for the small 2-D polygon library that BaseTrajectReport uses (not identified, not served): polygon builder.
package com.e.a;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    private final List<b_2> vertices = new ArrayList<>();

    public e_2 a(b_2 vertex) {
        vertices.add(vertex);
        return this;
    }

    public c_2 a() {
        return new c_2(vertices);
    }
}
