/*
 * A row of tabs that draws its own indicator bar under the selected tab and a thin divider across
 * its full width. The indicator color comes from colorProvider when it is set, and otherwise from
 * a default provider that returns the selected color for every position. selectedPosition and
 * positionOffset control the drawing. While the offset is between the current tab and the next
 * one, both the indicator's edges and its color are blended toward the next tab in proportion to
 * the offset.
 */
package nl.talririx.views.party3rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

final class SlidingTabStrip extends LinearLayout {
    private ColorProvider colorProvider;
    private final int dividerColor;
    private final RepeatingColorProvider defaultColors;
    private final int indicatorHeight;
    private final int indicatorThickness;
    private final Paint indicatorPaint;
    private final float maxOffset;
    private float positionOffset;
    private int selectedPosition;
    private final Paint strokePaint;
    private final Paint dividerPaint;

    SlidingTabStrip(Context context, int indicatorHeightDp, int selectedColor) {
        super(context, null);
        // ViewGroups skip onDraw by default, and clearing this flag makes the indicator and
        // divider appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue typedValue = new TypedValue();
        // typedValue.data holds the theme's foreground color, which then serves as the base for
        // the translucent divider colors.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, typedValue, true);
        int foregroundColor = typedValue.data;
        // Keeps the foreground's RGB with alpha 38 of 255, which is about 15% opacity.
        this.dividerColor = withAlpha(foregroundColor, (byte) 38);
        this.defaultColors = new RepeatingColorProvider((byte) 0);
        // A one-element array, so every position maps to selectedColor.
        this.defaultColors.colors = new int[]{selectedColor};
        this.defaultColors.dividerColors = new int[]{withAlpha(foregroundColor, (byte) 32)};
        // The divider is 2dp thick, for example 6px at a density of 3.
        this.indicatorThickness = (int) (2.0f * density);
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(this.dividerColor);
        // Example: the layout's 4dp becomes 8px at a density of 2.
        this.indicatorHeight = (int) (density * ((float) indicatorHeightDp));
        this.indicatorPaint = new Paint();
        this.maxOffset = 0.5f;
        this.strokePaint = new Paint();
        this.strokePaint.setStrokeWidth((float) ((int) (density * 1.0f)));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        Math.min(Math.max(0.0f, this.maxOffset), 1.0f);
        ColorProvider colorProvider;
        if (this.colorProvider != null) {
            colorProvider = this.colorProvider;
        } else {
            colorProvider = this.defaultColors;
        }
        if (childCount > 0) {
            // selectedPosition must be below childCount, because getChildAt returns null beyond
            // the last tab.
            View childAt = getChildAt(this.selectedPosition);
            int left = childAt.getLeft();
            int right = childAt.getRight();
            int color = colorProvider.getColor(this.selectedPosition);
            // Blends only while scrolling toward an existing next tab. An offset of 0 leaves the
            // indicator exactly on the selected tab.
            if (this.positionOffset > 0.0f && this.selectedPosition < getChildCount() - 1) {
                int color2 = colorProvider.getColor(this.selectedPosition + 1);
                if (color != color2) {
                    // Blend towards the next tab's color while scrolling
                    color = Color.rgb((int) ((((float) Color.red(color2)) * this.positionOffset) + (((float) Color.red(color)) * (1.0f - this.positionOffset))), (int) ((((float) Color.green(color2)) * this.positionOffset) + (((float) Color.green(color)) * (1.0f - this.positionOffset))), (int) ((this.positionOffset * ((float) Color.blue(color2))) + ((1.0f - this.positionOffset) * ((float) Color.blue(color)))));
                }
                View childAt2 = getChildAt(this.selectedPosition + 1);
                // Linear blend of the edges. Example: offset 0.25, current left 0, next left 200
                // gives left 50.
                left = (int) ((this.positionOffset * childAt2.getLeft()) + ((1.0f - this.positionOffset) * ((float) left)));
                right = (int) ((this.positionOffset * childAt2.getRight()) + ((1.0f - this.positionOffset) * ((float) right)));
            }
            this.indicatorPaint.setColor(color);
            // The indicator takes up the bottom indicatorHeight pixels under the computed span.
            canvas.drawRect((float) left, (float) (height - this.indicatorHeight), (float) right, (float) height, this.indicatorPaint);
        }
        // Drawn after the indicator, so the translucent divider covers the indicator's lowest
        // indicatorThickness pixels.
        canvas.drawRect(0.0f, (float) (height - this.indicatorThickness), (float) getWidth(), (float) height, this.dividerPaint);
    }

    private static int withAlpha(int color, byte alpha) {
        // Keeps the RGB channels and replaces only the alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
