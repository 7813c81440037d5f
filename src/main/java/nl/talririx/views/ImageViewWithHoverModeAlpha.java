/*
 * Image view that installs a ViewPressHighlighter as its touch listener in every construction
 * path.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.widget.touch.ViewPressHighlighter;

public final class ImageViewWithHoverModeAlpha extends NightmodeImageView {
    public ImageViewWithHoverModeAlpha(Context context) {
        // Mask 6 sets bits 2 and 4, so this becomes (context, null, 0).
        this(context, null, 0, 6, null);
    }

    public ImageViewWithHoverModeAlpha(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet);
        // A view holds one OnTouchListener, so setting another one later replaces this
        // highlighter.
        setOnTouchListener((View.OnTouchListener) new ViewPressHighlighter((View) this));
    }

    // Default-argument constructor: bit 2 omits the attribute set, bit 4 the style attribute.
    public ImageViewWithHoverModeAlpha(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ImageViewWithHoverModeAlpha(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the attribute set and defaults the style attribute to 0.
        this(context, attributeSet, 0, 4, null);
    }
}
