/*
 * Draws its text on a rounded rectangle filled with the hmp_background colour, and redraws
 * whenever the night-mode bus emits while the view is attached.
 */
package nl.talririx.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

public class HmpView extends AppCompatTextView {

    /**
     * A container for the all the subscriptions.
     */
    private final SubscriptionGroup subscriptions   = new SubscriptionGroup();

    /**
     * 4 dp converted to pixels in initPaint, used for both corner radii.
     */
    private float                   cornerRadius    = 0;
    private Paint                   backgroundPaint = new Paint();

    public HmpView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HmpView(final Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {

        // Both constructors call this, so the radius and the paint colour are read from resources
        // once; a night-mode change redraws but does not re-read the colour.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        backgroundPaint.setColor(getResources().getColor(R.color.hmp_background));

    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // Forces opaque white text on every draw, overriding any colour set elsewhere.
        setTextColor(0xFFFFFFFF);

        // The background is drawn before super.onDraw so the text lands on top of it.
        canvas.drawRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), cornerRadius, cornerRadius, backgroundPaint);

        super.onDraw(canvas);

    }

    /**
     * Called when we're attached to a window.
     *
     */
    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // Only the redraw matters; the emitted value is ignored.
            subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(this::onValueChanged));
        }
    }

    private void onValueChanged(Boolean result) {
        invalidate();
    }

    /**
     * Called when the view is detached from its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        subscriptions.unsubscribeAll();
    }
}
