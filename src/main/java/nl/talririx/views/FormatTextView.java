/*
 * Sets the text once at inflation from a format string and up to two arguments taken from XML
 * attributes.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

import nl.talririx.AttrIdTable;

public final class FormatTextView extends TextView {
    public FormatTextView(Context context) {
        super(context);
    }

    public FormatTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Indices 2, 0 and 1 of AttrIdTable.formatTextViewAttrs hold the format string, the first
        // argument and the second argument.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, AttrIdTable.formatTextViewAttrs, 0, 0);
        try {
            String textToFormat = typedArray.getString(2);
            String firstArg = typedArray.getString(0);
            String secondArg = typedArray.getString(1);
            // A null or empty format leaves the text unset. Example: "%s of %s" with "3" and "5"
            // gives "3 of 5". With only "3", the one-argument form is used. Without a first
            // argument, the format is shown raw even if a second one is set.
            if (textToFormat != null && textToFormat.length() != 0) {
                boolean hasFirstArg = firstArg != null && firstArg.length() != 0;
                if (hasFirstArg) {
                    if (secondArg != null && secondArg.length() != 0) {
                        Object[] formatArgs = {firstArg, secondArg};
                        String format = String.format(textToFormat, Arrays.copyOf(formatArgs, formatArgs.length));
                        setText(format);
                        return;
                    }
                }
                if (hasFirstArg) {
                    Object[] singleFormatArgs = {firstArg};
                    String singleFormat = String.format(textToFormat, Arrays.copyOf(singleFormatArgs, singleFormatArgs.length));
                    setText(singleFormat);
                } else {
                    setText(textToFormat);
                }
            }
        } finally {
            // Recycled in finally so the array is released even when String.format throws.
            typedArray.recycle();
        }
    }
}
