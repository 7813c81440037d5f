/*
 * Base text view that paints a radial shadow oval, sized by a spread and an X/Y offset read from
 * AttrIdTable.roundShadowView. Both constructors call initShadow, which sets up the gradient and
 * then the initPaint hook, so subclasses build their paints before their own constructor bodies
 * and field initializers run. onMeasure sets the shadow bounds and gradient radius from the
 * measured size. Subclasses call drawShadow first in onDraw so their content covers it.
 */
package nl.talririx.views.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import nl.talririx.AttrIdTable;

public class RoundShadowView extends AppCompatTextView {

	private final GradientDrawable shadowDrawable = new GradientDrawable();

	private Rect clipRect = new Rect();

	private float shadowSpread = 0;

	private float shadowOffsetY = 0;

	private float shadowOffsetX = 0;

	public RoundShadowView(final Context context) {
		super(context);
		this.initShadow();
	}

	public RoundShadowView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.initShadow();

		// Index 2 is the spread, 0 the X offset and 1 the Y offset; all are dimensions that
		// default to 0.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				AttrIdTable.roundShadowView, 0, 0);
		try {

			this.shadowSpread =
					a.getDimension(2, 0);

			this.shadowOffsetX =
					a.getDimension(0, 0);

			this.shadowOffsetY =
					a.getDimension(1, 0);

		} finally {
			a.recycle();
		}
	}

	private void initShadow() {
		this.shadowDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		this.shadowDrawable.setShape(GradientDrawable.OVAL);
		this.shadowDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		// The gradient runs from the parsed start color at the center to 0, which is fully
		// transparent.
		this.shadowDrawable.setColors(new int[] {
				Color.parseColor("#90000000"), 0
		});
		this.initPaint();
	}

	/**
	 * Hook for subclasses. It runs during construction, so it cannot rely on fields set by
	 * subclass initializers or constructor bodies.
	 */
	protected void initPaint() {}

	protected final void drawShadow(final Canvas canvas) {
		// save and restore keep the widened clip from reaching the subclass drawing that follows.
		canvas.save();

		// Example: bounds 0..100 wide with spread 8 and X offset 2 give a clip left of -10 and a
		// right of 100 + 100 + 8 + 2 = 210.
		canvas.getClipBounds(this.clipRect);

		// Widen the clip so the shadow can be drawn outside the view bounds
		this.clipRect.left =
				(int) (this.clipRect.left - this.shadowSpread
						- this.shadowOffsetX);
		this.clipRect.top =
				(int) (this.clipRect.top - this.shadowSpread
						- this.shadowOffsetY);
		this.clipRect.right =
				(int) (this.clipRect.right + this.getMeasuredWidth()
						+ this.shadowSpread + this.shadowOffsetX);
		this.clipRect.bottom =
				(int) (this.clipRect.bottom + this.getMeasuredHeight()
						+ this.shadowSpread + this.shadowOffsetY);

		// REPLACE sets this rectangle in place of the current clip, so the shadow can extend past
		// the view bounds.
		canvas.clipRect(this.clipRect, Region.Op.REPLACE);
		this.shadowDrawable.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The shadow rectangle grows by the spread on every side and shifts by the offsets; a 100
		// by 100 view with spread 8 and Y offset 4 gets bounds (-8, -4, 108, 112).
		final int left = (int) (-this.shadowSpread + this.shadowOffsetX);
		final int top = (int) (-this.shadowSpread + this.shadowOffsetY);
		final int right =
				(int) (this.getMeasuredWidth() + this.shadowSpread + this.shadowOffsetX);
		final int bottom =
				(int) (this.getMeasuredHeight() + this.shadowSpread + this.shadowOffsetY);

		// The radius is 55% of the measured height, for example 55 pixels at height 100, whatever
		// the spread.
		this.shadowDrawable
				.setGradientRadius((int) (this.getMeasuredHeight() * 0.55));
		this.shadowDrawable.setBounds(left, top, right, bottom);
		this.invalidate();
	}
}
