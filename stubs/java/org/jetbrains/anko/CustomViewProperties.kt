// Stand-in for Anko's view background property (library not served).
@file:JvmName("CustomViewPropertiesKt")

package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }
