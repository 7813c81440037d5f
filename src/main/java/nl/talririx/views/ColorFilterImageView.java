/*
 * Image view that tints its drawable with the colour from the first entry of
 * AttrIdTable.attrIdsUpperF; when that attribute is absent, no filter is set.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import nl.talririx.AttrIdTable;

public class ColorFilterImageView extends AppCompatImageView {

    private Integer filterColor;

    public ColorFilterImageView(Context context) {
        super(context);
        // filterColor is still null here, so a view created in code starts with no filter.
        this.applyColorFilter();
    }

    public ColorFilterImageView(Context context, AttributeSet atrs) {
        super(context, atrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                atrs,
                AttrIdTable.attrIdsUpperF,
                0, 0);
        try {
            // -1 is the not-set default; a colour whose int value is -1, which is opaque white, is
            // treated the same way and leaves filterColor null.
            int newColor = a.getColor(0, -1);
            if (newColor != -1) {
                filterColor = newColor;
            }
        } finally {
            a.recycle();
        }

        applyColorFilter();
    }

    private void applyColorFilter() {
        if (filterColor != null) {
            setColorFilter(filterColor);
        }
    }
}
