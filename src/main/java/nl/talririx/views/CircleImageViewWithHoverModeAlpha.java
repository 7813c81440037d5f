/*
 * CircleImageView that installs a ViewPressHighlighter as its touch listener in every instance.
 * The two shorter constructors chain to the three-argument one, so the listener is always set. A
 * later setOnTouchListener call replaces it.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

import nl.talririx.widget.touch.ViewPressHighlighter;

/**
 * Circle image with hover mode, alpha component.
 */
public final class CircleImageViewWithHoverModeAlpha extends CircleImageView {

    public CircleImageViewWithHoverModeAlpha(Context context) {
        this(context, null, 0);
    }

    public CircleImageViewWithHoverModeAlpha(Context context, AttributeSet attriubuteSet) {
        this(context, attriubuteSet, 0);
    }

    public CircleImageViewWithHoverModeAlpha(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.setOnTouchListener(new ViewPressHighlighter(this));
    }
}
