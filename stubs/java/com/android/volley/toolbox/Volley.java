// Stand-in for Volley's queue factory (library not served).
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public final class Volley {

    private Volley() {
    }

    public static RequestQueue newRequestQueue(Context context) {
        // The context is ignored; Volley puts its disk cache in the context's cache folder.
        return new RequestQueue();
    }
}
