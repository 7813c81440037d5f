// Stand-in for SimpleCropView's animator interface (library not served), as the in-tree animator copies c_2 and d_2 implement it.
package com.isseiaoki.simplecropview.a;

public interface a_2 {
    /** Starts a run of the given length in ms. */
    void a(long durationMillis);

    /** Cancels the run. */
    void a();

    void a(b_2 listener);
}
