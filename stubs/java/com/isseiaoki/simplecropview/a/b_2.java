// Stand-in for SimpleCropView's animator listener (library not served), as the in-tree animator copies call it.
package com.isseiaoki.simplecropview.a;

public interface b_2 {
    /** The run started. */
    void a();

    /** Progress from 0 to 1. */
    void a(float fraction);

    /** The run ended or was cancelled. */
    void b();
}
