/*
 * A text view drawn as a road-number badge or a hectometer-post badge. Text comes from XML
 * attributes in init or from the public setters. setRoadNumber classifies the number by its prefix
 * into a RoadType, and setHectometer turns a distance into text. Both pass through applyRoadType.
 * applyRoadType picks style resources by type and country, with the grayedOut and highlighted
 * flags as overrides, and builds a rounded GradientDrawable. applyBackground then sets the
 * background, the text color, the text and a padding that depends on the text length.
 */
package nl.talririx.views.road;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import be.landeto.touringmobilis.R;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.util.RoadNumberUtils;
import nl.talririx.util.ScreenUtils;

public class RoadInfoView extends AppCompatTextView {
    private int defaultPaddingBottom = 0;
    private int defaultPaddingLeft = 0;
    private int defaultPaddingRight = 0;
    private int defaultPaddingTop = 0;
    private boolean grayedOut = false;
    public boolean highlighted = false;
    private String roadText;
    private String roadTextFallback;
    private RoadType roadType;
    public Integer country = 0;

    public RoadInfoView(Context context) {
        super(context);
        // Has no attributes, so roadText stays null and init applies a style only in the layout
        // editor.
        init();
    }

    public RoadInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Index 1 of the attribute array is read as the road text and index 0 as the fallback. The
        // array is recycled in finally even if a read fails.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, AttrIdTable.roadInfoViewAttrs, 0, 0);
        try {
            this.roadText = obtainStyledAttributes.getString(1);
            this.roadTextFallback = obtainStyledAttributes.getString(0);
        } finally {
            obtainStyledAttributes.recycle();
        }
        init();
    }

    private void init() {
        // The defaults are the layout's padding, captured before any text is applied;
        // computePadding builds on these values.
        this.defaultPaddingTop = getPaddingTop();
        this.defaultPaddingLeft = getPaddingLeft();
        this.defaultPaddingRight = getPaddingRight();
        this.defaultPaddingBottom = getPaddingBottom();
        // In the layout editor, a single space runs through setRoadNumber so that the preview gets
        // a styled badge.
        if (isInEditMode()) {
            setRoadNumber(" ");
        }
        // Integer division first. Example: a screen 1080px wide gives 360 * 2 = 720px.
        setMaxWidth((ScreenUtils.getScreenWidth(getContext()) / 3) * 2);
        // The road text wins. The fallback is shown as hectometer text only when no road text is
        // set.
        if (!TextUtils.isEmpty(this.roadText)) {
            setRoadNumber(this.roadText);
        } else if (!TextUtils.isEmpty(this.roadTextFallback)) {
            setHectometerText(this.roadTextFallback);
        }
    }

    public final void setRoadNumber(String roadNumber) {
        // Null or empty becomes "--". Unless a prefix check accepts "--", it ends up as
        // PLACEHOLDER_WEG.
        if (TextUtils.isEmpty(roadNumber)) {
            roadNumber = "--";
        }
        // The checks run in order, so the first prefix that matches decides the type.
        if (RoadNumberUtils.matchesRoadPrefix('A', roadNumber)) {
            this.roadType = RoadType.A_WEG;
        } else if (RoadNumberUtils.matchesRoadPrefix('N', roadNumber)) {
            this.roadType = RoadType.N_WEG;
        } else if (RoadNumberUtils.matchesRoadPrefix('E', roadNumber)) {
            this.roadType = RoadType.E_WEG;
        } else if (RoadNumberUtils.matchesRoadPrefix('R', roadNumber)) {
            this.roadType = RoadType.R_WEG;
        } else if (RoadNumberUtils.matchesRoadPrefix('B', roadNumber)) {
            this.roadType = RoadType.B_WEG;
        } else if (RoadNumberUtils.matchesRoadPrefix('S', roadNumber)) {
            this.roadType = RoadType.S_WEG;
        } else if (roadNumber.equals("--")) {
            this.roadType = RoadType.PLACEHOLDER_WEG;
        } else {
            this.roadType = RoadType.UNKNOWN;
        }
        applyRoadType(roadNumber, this.roadType);
    }

    public final void setHectometer(Float hectometer) {
        // Null or negative values show the "--.-" placeholder. Otherwise a value such as 12.3f is
        // shown as "12.3".
        if (hectometer == null || hectometer.floatValue() < 0.0f) {
            setHectometerText("");
        } else {
            setHectometerText(String.valueOf(hectometer));
        }
    }

    private void setHectometerText(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "--.-";
            this.roadType = RoadType.PLACEHOLDER_HECTOMETER;
        } else {
            this.roadType = RoadType.HECTOMETER;
        }
        applyRoadType(text, this.roadType);
    }

    private void applyRoadType(String text, RoadType roadType) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // grayedOut replaces only the style lookup, and the roadType field keeps the real type.
        // The array holds background color, text color, corner radius, border color and border
        // width, in that order.
        int[] styleResources = RoadType.getStyleResources(this.grayedOut ? RoadType.GRAYED_OUT : roadType, this.country);
        int color = getResources().getColor(styleResources[0]);
        // When highlighted, the text takes the background color, because the badge is left
        // unfilled below.
        int color2 = this.highlighted ? color : getResources().getColor(styleResources[1]);
        float dimension = getResources().getDimension(styleResources[2]);
        int color3 = getResources().getColor(styleResources[3]);
        float dimension2 = getResources().getDimension(styleResources[4]);
        gradientDrawable.setCornerRadius(dimension);
        if (this.highlighted) {
            // Highlighted badges get a dashed outline with dash and gap each twice the stroke
            // width. Example: a 2px border gives 4px dashes.
            if (dimension2 > 0.0f) {
                float f = dimension2 * 2.0f;
                gradientDrawable.setStroke((int) dimension2, color3, f, f);
            } else {
                // A style without a border falls back to the default border width, drawn in the
                // background color.
                float dimension3 = getResources().getDimension(R.dimen.road_default_border_width);
                float f2 = dimension3 * 2.0f;
                gradientDrawable.setStroke((int) dimension3, color, f2, f2);
            }
        } else {
            // Normal badges are filled, and get a solid border only when the style's border width
            // is positive.
            gradientDrawable.setColor(color);
            if (dimension2 > 0.0f) {
                gradientDrawable.setStroke((int) dimension2, color3);
            }
        }
        applyBackground(text, gradientDrawable, color2, computePadding(text));
    }

    private void applyBackground(String text, Drawable drawable, int textColor, int[] padding) {
        // setBackground exists only from API 16. Older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
        setTextColor(textColor);
        setText(text);
        // computePadding always returns four values in left, top, right, bottom order.
        if (padding != null && padding.length == 4) {
            setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        postInvalidate();
    }

    // Widens horizontal padding by 8dp on each side for texts longer than five characters.
    private int[] computePadding(String text) {
        int[] iArr = {this.defaultPaddingLeft, this.defaultPaddingTop, this.defaultPaddingRight, this.defaultPaddingBottom};
        // Example: "A12" (3 characters) keeps the defaults, while "E19 E40" (7 characters) is
        // widened.
        if (text.length() <= 5) {
            return iArr;
        }
        // The number of pixels in one dp.
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
        // Example: at a density of 2 this adds 16px to the left and to the right.
        int i = (int) (8.0f * applyDimension);
        iArr[0] = iArr[0] + i;
        iArr[2] = iArr[2] + i;
        return iArr;
    }
}
