// Stand-in for the NineOldAndroids-style time listener (library internals unreachable in the served jar): gets the play time of each frame.
package com.c.a;

public interface h {
    void a(long playTime);
}
