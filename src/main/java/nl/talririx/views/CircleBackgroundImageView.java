/*
 * Draws its whole area as an anti-aliased oval in the chosen colour, then draws the image on top.
 * The colour comes from the first entry of AttrIdTable.attrIdsUpperA in XML, or later from
 * setBackgroundColor, which changes the oval's paint instead of the View background.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import nl.talririx.AttrIdTable;

/**
 * Image view that draws a filled circle in its background colour behind the image.
 */
public class CircleBackgroundImageView extends AppCompatImageView {

    private final Paint backgroundPaint = new Paint();

    public CircleBackgroundImageView(Context context) {
        super(context);
        setCropToPadding(false);
    }

    public CircleBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads index 0 of the styled attributes; the default 0 is fully transparent, which
        // applies when the attribute is absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                AttrIdTable.attrIdsUpperA,
                0, 0);

        try {
            setBackgroundColor(a.getColor(0, 0));
        } catch (Exception ignore) {
            setBackgroundColor(Color.TRANSPARENT);
        } finally {
            a.recycle();
        }
        setCropToPadding(false);
    }

    /**
     * Overridden so the colour goes to the oval's paint and the View background stays unchanged.
     */
    @Override public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        backgroundPaint.setAntiAlias(true);
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        int top     = getPaddingTop();
        int bottom  = getPaddingBottom();
        int left    = getPaddingLeft();
        int right   = getPaddingRight();
        // Padding is cleared only around drawOval and put back before super.onDraw, so the oval
        // fills the whole canvas while the image keeps its padding.
        setPadding(0, 0, 0, 0);
        // The oval is a circle only when the view is square.
        canvas.drawOval(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), backgroundPaint);
        setPadding(left, top, right, bottom);
        super.onDraw(canvas);
    }
}
