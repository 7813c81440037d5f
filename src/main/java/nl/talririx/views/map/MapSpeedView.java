/*
 * Draws a white filled circle with an optional colored ring on top of the RoundShadowView shadow.
 * The ring width comes from index 0 of AttrIdTable.mapSpeedView. The paints are built in
 * initPaint, which the superclass constructor calls before this constructor body runs, so
 * strokePaint already exists when the width is applied to it.
 */
package nl.talririx.views.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import nl.talririx.AttrIdTable;

public class MapSpeedView extends RoundShadowView {

	/**
	 * This initializer runs after super() returns, resetting the value to 0 before the attribute
	 * is read; the one-argument constructor leaves it at 0, so that view draws no ring.
	 */
	private float strokeWidth = 0;

	private Paint fillPaint;

	private Paint strokePaint;

	public MapSpeedView(final Context context) {
		super(context);
	}

	public MapSpeedView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				AttrIdTable.mapSpeedView, 0, 0);
		try {
			this.strokeWidth =
					a.getDimension(0, 0);

			this.strokePaint.setStrokeWidth(this.strokeWidth);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected final void initPaint() {
		this.fillPaint = new Paint();
		this.strokePaint = new Paint();

		this.fillPaint.setColor(Color.WHITE);

		this.strokePaint.setColor(Color.parseColor("#ff5151"));
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.drawShadow(canvas);

		// Inset by half the stroke width so the ring is not clipped
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Fill first, ring on top. Example: an 80-pixel view with a 4-pixel stroke draws both
			// ovals from 2 to 78, so the outer edge of the ring meets the view edge.
			canvas.drawOval(0 + (this.strokeWidth / 2),
					0 + (this.strokeWidth / 2),
					this.getMeasuredWidth() - (this.strokeWidth / 2),
					this.getMeasuredHeight() - (this.strokeWidth / 2),
					this.fillPaint);

			// A Paint stroke width of 0 draws a hairline, so the ring is skipped entirely instead.
			if (this.strokeWidth > 0) {
				canvas.drawOval(0 + (this.strokeWidth / 2),
						0 + (this.strokeWidth / 2),
						this.getMeasuredWidth() - (this.strokeWidth / 2),
						this.getMeasuredHeight() - (this.strokeWidth / 2),
						this.strokePaint);
			}
		} else {
			canvas.drawOval(new RectF(0 + (this.strokeWidth / 2),
					0 + (this.strokeWidth / 2),
					this.getMeasuredWidth() - (this.strokeWidth / 2),
					this.getMeasuredHeight() - (this.strokeWidth / 2)),
					this.fillPaint);

			if (this.strokeWidth > 0) {
				canvas.drawOval(new RectF(0 + (this.strokeWidth / 2),
						0 + (this.strokeWidth / 2),
						this.getMeasuredWidth() - (this.strokeWidth / 2),
						this.getMeasuredHeight() - (this.strokeWidth / 2)),
						this.strokePaint);
			}
		}

		super.onDraw(canvas);
	}
}
