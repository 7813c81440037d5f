/*
 * Provides a string helper that reports whether a value is a non-empty run of digits, leaving the
 * digit test itself to TextUtils.
 */
package nl.selvoto.flister.extensions;

import android.text.TextUtils;

public final class String_ExtensionsKt {
    // Empty strings are not considered digits-only.
    public static final boolean isDigitsOnly(String value) {
        CharSequence charSequence = (CharSequence) value;
        return (charSequence.length() == 0 ? 1 : 0) == 0 && TextUtils.isDigitsOnly(charSequence);
    }
}
