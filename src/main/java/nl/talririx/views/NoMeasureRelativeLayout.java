/*
 * A RelativeLayout whose measured size is always the size from the parent's specs, whatever its
 * children need.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class NoMeasureRelativeLayout extends RelativeLayout {
    public NoMeasureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    // Measures children unconstrained but always reports the size offered by the parent.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In edit mode the normal RelativeLayout measure runs instead.
        if(isInEditMode()){
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
            return;
        }
        int specWidth       = View.MeasureSpec.getSize(widthMeasureSpec);
        int specHeight      = View.MeasureSpec.getSize(heightMeasureSpec);

        // A spec of 0 is UNSPECIFIED with size 0, so children take their own sizes.
        super.onMeasure(0, 0);

        // The spec mode is ignored, so an UNSPECIFIED spec of size 0 gives a zero size.
        setMeasuredDimension( specWidth, specHeight );
    }
}
