/*
 * Paints a filled rectangle behind its children, and the rectangle's width follows the progress
 * values passed to a(long) as a fraction of duration. setupView registers this view with
 * progressDrawer and picks the fill colour once from HmpHistory.isPaused(). onDraw paints the
 * rectangle only while progressDrawer.l is set.
 */
package nl.talririx.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import com.c.a.g;
import com.c.a.h;

import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.util.DimensionUtils;

public class SoundViewHolderProgressBackground extends RelativeLayout implements h {

    /**
     * Total length in the same unit as the progress values; it must be non-zero before a(long)
     * runs, or the float ratio becomes Infinity or NaN.
     */
    public int duration = 0;

    public g progressDrawer;

    private Paint paint = new Paint();

    /**
     * Static, so one flag is shared by all instances; a(long) clears it when progress completes.
     */
    public static boolean animating = false;

    private float progressWidth = 0;

    public SoundViewHolderProgressBackground(Context context) {
        super(context);
        setupView();
    }

    public SoundViewHolderProgressBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup skips onDraw by default; without this call the rectangle would never be
        // painted.
        setWillNotDraw(false);
        progressDrawer = new g();
        progressDrawer.b = this;
        if (!HmpHistory.isPaused()) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.progress_background));
        } else {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.nightmodeBlack));
        }

        paint.setStyle(Paint.Style.FILL);
    }

    public static boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progressDrawer.l) {
            canvas.drawRect(0, 0, progressWidth, canvas.getHeight(), paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public final void a(long progress) {
        // For example, duration 4000 and progress 1000 give 0.25, so the rectangle covers a
        // quarter of the measured width plus 5 dp; at a ratio of 1 it spans the full width plus 5
        // dp.
        float progressRatio = (progress * 1.0f) / (duration * 1.0f);
        int progressMarginAddWidth = DimensionUtils.dpToPx(5);
        progressWidth = (getMeasuredWidth() + progressMarginAddWidth) * progressRatio;
        invalidate();

        if (progressRatio >= 1.0F) {
            progressDrawer.a();
            animating = false;
        }
    }
}
