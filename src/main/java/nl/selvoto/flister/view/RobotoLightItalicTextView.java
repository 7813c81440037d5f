/*
 * Text view that applies the light italic Roboto font from raw resources instead of the regular
 * one, by overriding the setup hook that the parent constructors call.
 */
package nl.selvoto.flister.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import be.landeto.touringmobilis.R;

public class RobotoLightItalicTextView extends RobotoTextView {

    public RobotoLightItalicTextView(Context context) {
        super(context);
    }

    public RobotoLightItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoLightItalicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This runs from the superclass constructor, before this class's own constructor body. In the
     * layout editor no font is set.
     */
    @Override
    protected void setup(){
        if(!isInEditMode()) {
            Typeface roboto = getFontFromRes(R.raw.roboto_lightitalic);
            setTypeface(roboto,Typeface.NORMAL);
        }
    }
}
