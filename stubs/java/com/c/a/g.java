// Stand-in for the NineOldAndroids-style time animator (library internals unreachable in the served jar): reports the play time of every frame until it is ended.
package com.c.a;

public class g extends j {

    /** Gets each frame's play time. */
    public h b;

    @Override
    boolean frame(long playTime) {
        if (b != null) {
            b.a(playTime);
        }
        return false;
    }
}
