/*
 * Draws a road-number badge behind the text: a rounded rectangle whose fill, outline and text
 * colors come from StatusIconResolver. The colors are keyed by a road-type rank computed from the
 * current text and by a color scheme. Day mode draws a filled shape with a solid outline, while
 * nightMode fills with color 0 and draws a dashed outline. setMeasuredViewIds lets the view cap
 * its own width so that the listed sibling views still fit in the parent's width.
 */
package nl.talririx.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.common.StatusIconResolver;
import nl.talririx.fmcore.util.RoadNumberUtils;

public class RoadView extends AppCompatTextView {

    /**
     * Ids of sibling views, looked up in the parent. Their widths plus spacing are taken off the
     * available width in onMeasure.
     */
    private int[] measuredViewIds;

    private float cornerRadius = 4;
    private float strokeWidth = 1;
    private float dashStrokeWidth = 1;
    private float spacing = 16;

    private Paint fillPaint = new Paint();
    private Paint outlinePaint = new Paint();

    /**
     * Rank from RoadNumberUtils for the current text, kept in step by initDimens and
     * onTextChanged.
     */
    private Integer roadType = 0;
    /**
     * Defaults to the build number. setColorScheme may set null, which is passed to
     * StatusIconResolver unchanged.
     */
    private Integer colorScheme = ConfigHolder.getBuildNumber();
    public boolean nightMode = false;

    public RoadView(Context context) {
        super(context);
        initDimens();
    }

    public RoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public final void setColorScheme(@Nullable Integer colorScheme){
        this.colorScheme = colorScheme;
        invalidate();
    }

    public final void setMeasuredViewIds(int... measuredViewIds) {
        this.measuredViewIds = measuredViewIds;
        requestLayout();
        invalidate();
    }

    /**
     * Replaces the raw defaults with pixel values for this display. At density 2, for example, the
     * stroke becomes 2 px, the dash stroke 4 px and the spacing 32 px.
     */
    private void initDimens() {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        dashStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        if(getText() != null)
            roadType = RoadNumberUtils.roadTypeRank(getText().toString());
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if(text != null) roadType = RoadNumberUtils.roadTypeRank(text.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colors are chosen on every draw from the rank, the scheme and nightMode, so a change to
        // any of them shows after the next invalidate.
        setTextColor(
                nightMode ?
                        getResources().getColor(StatusIconResolver.getTertiaryIcon(roadType, colorScheme)) :
                        getResources().getColor(StatusIconResolver.getSecondaryIcon(roadType, colorScheme))
        );

        // draw background
        canvas.drawRoundRect(strokeBounds(), cornerRadius, cornerRadius, nightMode ? createBorder(0, Paint.Style.FILL_AND_STROKE) : createLine(getResources().getColor(StatusIconResolver.getPrimaryIcon(roadType, colorScheme)), Paint.Style.FILL_AND_STROKE));

        // draw border
        canvas.drawRoundRect(strokeBounds(), cornerRadius, cornerRadius, nightMode ? createBorder(getResources().getColor(StatusIconResolver.getTertiaryIcon(roadType, colorScheme)), Paint.Style.STROKE, dashEffect(cornerRadius, cornerRadius)) : createLine(getResources().getColor(StatusIconResolver.getBackgroundColor(roadType, colorScheme)), Paint.Style.STROKE));

        // The text is drawn last so that it sits above both shapes.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a parent width of 300 with two visible siblings 80 and 40 wide and 32 px
        // spacing leaves 300 - (80 + 32 + 40 + 32) = 116 as the maximum width.
        if(measuredViewIds != null && getParent() != null && getParent() instanceof ViewGroup) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int unavailableWidth = 0;
            for (int id : measuredViewIds) {
                View v = ((ViewGroup)getParent()).findViewById(id);
                if (v != null && v.getVisibility() != View.GONE) {
                    // ImageViews are not measured again here, so their last measured width is
                    // used.
                    if (!(v instanceof ImageView))
                        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    unavailableWidth += v.getMeasuredWidth() + spacing;
                }
            }
            setMaxWidth(parentWidth - unavailableWidth);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Insets the shape by the stroke width on every side so the outline is not cut at the view
     * edges. A 100 x 40 view with a 2 px stroke gives (2, 2, 98, 38).
     */
    private RectF strokeBounds(){
        return new RectF(0 + strokeWidth, 0 + strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth);
    }

    private Paint createBorder(int color, Paint.Style style){
        // One Paint is reused per role instead of being allocated in onDraw. Each call overwrites
        // the color and style, so a paint must be drawn with before it is set up again.
        Paint output = outlinePaint;
        output.setColor(color);
        output.setStyle(style);
        return output;
    }

    private Paint createBorder(int color, Paint.Style style, PathEffect effect){
        Paint output = createBorder(color, style);
        output.setStrokeWidth(dashStrokeWidth);
        output.setPathEffect(effect);
        return output;
    }

    private Paint createLine(int color, Paint.Style style){
        Paint output = fillPaint;
        output.setColor(color);
        output.setStyle(style);
        if(style == Paint.Style.STROKE)
            output.setStrokeWidth(strokeWidth);
        return output;
    }

    /**
     * Alternating dash and gap lengths. onDraw passes the corner radius twice, giving equal dashes
     * and gaps of 4 dp.
     */
    private PathEffect dashEffect(float... dashSettings){
        return new DashPathEffect(dashSettings, 0);
    }

}
