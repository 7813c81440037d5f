/*
 * Draws a square sign sized to the smaller side of the view, with the corner radius and text size
 * derived from that side. setAdvice stores the number and asks for a redraw.
 */
package nl.talririx.fmcore.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The advisory speed sign: a blue square with rounded corners and the advised speed in white.
 * Without size constraints it takes 48dp square.
 */
public class SpeedAdviceSign extends View {

    private int advice = 0;
    private final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public SpeedAdviceSign(Context context) {
        this(context, null);
    }

    public SpeedAdviceSign(Context context, AttributeSet attrs) {
        super(context, attrs);
        signPaint.setColor(Color.rgb(0, 70, 160));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setAdvice(int advice) {
        this.advice = advice;
        invalidate();
    }

    public int getAdvice() {
        return advice;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 dp in pixels, for example 144 at density 3. resolveSize keeps this size unless the
        // parent's spec fixes the size or caps it lower.
        int defaultSize = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using the smaller side keeps the sign square in a view that is not square; it sits at
        // the top-left corner.
        float size = Math.min(getWidth(), getHeight());
        bounds.set(0, 0, size, size);
        // The corner radius is one eighth of the side. For example, a side of 144 gives 18.
        canvas.drawRoundRect(bounds, size / 8f, size / 8f, signPaint);
        // Half the side, so the number scales with the sign. For example, a side of 144 gives 72.
        textPaint.setTextSize(size * 0.5f);
        // ascent is negative and descent positive, so subtracting their average from the middle
        // puts the glyphs' vertical centre on the sign's centre.
        float baseline = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // The int is drawn as is, so 0 and negative values also show.
        canvas.drawText(String.valueOf(advice), size / 2f, baseline, textPaint);
    }
}
