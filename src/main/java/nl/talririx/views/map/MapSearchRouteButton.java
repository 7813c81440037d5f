/*
 * Draws a round button: a shadow from RoundShadowView, a filled circle over the full measured
 * size, a bitmap icon centered on it, then the inherited text. The paints and icon are built in
 * initPaint, which the superclass constructor calls. onMeasure recomputes where the icon sits, and
 * touch events dim the icon while it is pressed.
 */
package nl.talririx.views.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import be.landeto.touringmobilis.R;

public class MapSearchRouteButton extends RoundShadowView {

	private Paint iconPaint;

	private Paint circlePaint;

	/**
	 * Like the two paints, this is assigned in initPaint while the superclass constructor runs; it
	 * has no initializer, so that value survives the field initialization that runs after super()
	 * returns.
	 */
	private Bitmap searchIcon;

	private float iconLeft = 0;

	private float iconTop = 0;

	public MapSearchRouteButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void initPaint() {

		this.iconPaint = new Paint();
		this.circlePaint = new Paint();

		this.circlePaint.setAntiAlias(true);
		this.circlePaint.setColor(Color.parseColor("#007fe8"));

		this.searchIcon =
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.fab_search);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Integer division centers the icon: a 57-pixel width with a 24-pixel icon gives (57 - 24)
		// / 2 = 16.
		this.iconLeft =
				(this.getMeasuredWidth() - this.searchIcon.getWidth()) / 2;
		this.iconTop =
				(this.getMeasuredHeight() - this.searchIcon.getHeight()) / 2;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Drawing goes back to front: shadow, circle, icon, then the inherited text from
		// super.onDraw.
		super.drawShadow(canvas);

		// The float drawOval overload exists from API 21; older releases take a RectF.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			canvas.drawOval(0, 0, this.getMeasuredWidth(),
					this.getMeasuredHeight(), this.circlePaint);
		} else {
			canvas.drawOval(new RectF(0, 0, this.getMeasuredWidth(),
					this.getMeasuredHeight()), this.circlePaint);
		}

		canvas.drawBitmap(this.searchIcon, this.iconLeft, this.iconTop,
				this.iconPaint);

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// Alpha 85 of 255 dims the icon while it is pressed; up or cancel restores it, and
		// invalidate redraws with the new alpha.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// ACTION_DOWN
			this.iconPaint.setAlpha(85);
			this.invalidate();
		} else if (MotionEvent.ACTION_UP == event.getAction()
				|| MotionEvent.ACTION_CANCEL == event.getAction()) {
			// UP AND CANCEL
			this.iconPaint.setAlpha(255);
			this.invalidate();
		}
		// The event still goes to the superclass, so its click handling runs.
		return super.onTouchEvent(event);
	}
}
