/*
 * Converts a dp value to pixels using the display metrics of the given context's resources.
 */
package nl.talririx.extensions;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class DimensionKt {
    public static final float dpToPx(int dp, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Density comes from this context's resources, so a context with an overridden
        // configuration changes the result.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Intrinsics.checkExpressionValueIsNotNull((Object) displayMetrics, "resources.displayMetrics");
        // For example, 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, displayMetrics);
    }
}
