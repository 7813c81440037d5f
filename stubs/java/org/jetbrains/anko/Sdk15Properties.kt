// Stand-in for Anko's write-only view properties (library not served).
@file:JvmName("Sdk15PropertiesKt")

package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Reading these throws UnsupportedOperationException here, while Anko's getters throw
 * AnkoException.
 */
var TextView.textColor: Int
    get() = throw UnsupportedOperationException("'textColor' property does not have a getter")
    set(value) = setTextColor(value)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("'imageResource' property does not have a getter")
    set(value) = setImageResource(value)

var View.backgroundColor: Int
    get() = throw UnsupportedOperationException("'backgroundColor' property does not have a getter")
    set(value) = setBackgroundColor(value)
