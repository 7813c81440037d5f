/*
 * A text view that measures normally and then forces a square of the smaller side; for example,
 * 120×80 becomes 80×80.
 */
package nl.talririx.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public final class SquareAppCompatTextView extends AppCompatTextView {

    public SquareAppCompatTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Overriding the size this way in onMeasure needs setMeasuredDimension.
        setMeasuredDimension(min, min);
    }
}
