// Stand-in for the small 2-D polygon library that BaseTrajectReport uses (not identified, not served): a line segment.
package com.e.a;

public class a_2 {
    private static final double EARTH_RADIUS = 6371000.0;
    private final b_2 start;
    private final b_2 end;

    public a_2(b_2 start, b_2 end) {
        this.start = start;
        this.end = end;
    }

    public b_2 a() {
        return start;
    }

    public b_2 b() {
        return end;
    }

    /** Whether the point lies within radius metres of this segment (flat projection around the point). */
    public boolean a(b_2 point, float radius) {
        double scale = Math.cos(Math.toRadians(point.c));
        double ax = Math.toRadians(start.d - point.d) * scale * EARTH_RADIUS, ay = Math.toRadians(start.c - point.c) * EARTH_RADIUS;
        double bx = Math.toRadians(end.d - point.d) * scale * EARTH_RADIUS, by = Math.toRadians(end.c - point.c) * EARTH_RADIUS;
        double dx = bx - ax, dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
        return Math.hypot(ax + t * dx, ay + t * dy) <= radius;
    }
}
