/*
 * TextView that installs a ViewPressHighlighter as its touch listener. Every constructor path ends
 * at the three-argument constructor, so every instance gets the listener.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import nl.talririx.widget.touch.ViewPressHighlighter;

public final class TextViewWithHoverModeAlpha extends TextView {
    public TextViewWithHoverModeAlpha(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(new ViewPressHighlighter((View) this));
    }

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyle with 0. For example, mask
     * 6 clears both, and mask 4 keeps attrs and clears defStyle.
     */
    public TextViewWithHoverModeAlpha(Context context, AttributeSet attrs, int defStyle, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public TextViewWithHoverModeAlpha(Context context) {
        this(context, (AttributeSet) null, 0, 6, (kotlin.jvm.internal.DefaultConstructorMarker) null);
    }

    public TextViewWithHoverModeAlpha(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (kotlin.jvm.internal.DefaultConstructorMarker) null);
    }
}
