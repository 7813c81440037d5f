// Stand-in for Anko's dimension helpers (library not served).
@file:JvmName("DimensionsKt")

package org.jetbrains.anko

import android.content.Context

/** Density-independent pixels to pixels. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
