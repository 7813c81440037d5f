/*
 * LinearLayout that first measures normally and then forces both dimensions to the larger measured
 * side, so the result is always square.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout
{
    public SquareLinearLayout(Context context)
    {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a measured size of 120x80 becomes 120x120. The enlarged side is not checked
        // again against the parent's measure spec.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());

        setMeasuredDimension(size, size);
    }
}
