/*
 * Circular image that shows a day or a night image from AttrIdTable.nightmodeCircleImageView.
 * Explicit drawables win when both are present; otherwise resource IDs are used, defaulting to
 * transparent. The constructor and the bitmap setters apply the current HmpHistory.isPaused()
 * state. While the view is attached outside edit mode, each night-mode bus value reapplies it.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

public final class NightmodeCircleImageView extends CircleImageView {

	private final SubscriptionGroup subscription = new SubscriptionGroup();

	private Drawable dayDrawable;

	private Drawable nightDrawable;

	private int dayResId = android.R.color.transparent;

	private int nightResId = android.R.color.transparent;

	public NightmodeCircleImageView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray a =
					context.getTheme().obtainStyledAttributes(attrs,
							AttrIdTable.nightmodeCircleImageView, 0, 0);
			try {
				// Indices 1 and 3 are drawables; indices 0 and 2 are resource IDs.
				this.dayDrawable =
						a.getDrawable(1);
				this.nightDrawable =
						a.getDrawable(3);

				this.dayResId =
						a.getResourceId(0, android.R.color.transparent);

				this.nightResId =
						a.getResourceId(2, android.R.color.transparent);

			} finally {
				a.recycle();
			}
		}
		this.applyNightmode(HmpHistory.isPaused());
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (!this.isInEditMode()) {
			this.subscription.track(NightmodeBusProvider.getNightmodeBus().subscribe(
					nightmode -> NightmodeCircleImageView.this.applyNightmode((boolean) nightmode)));
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unsubscribes even in edit mode, where no subscription was tracked.
		this.subscription.unsubscribeAll();
	}

	private void applyNightmode(final boolean nightmode) {
		// Both drawables must be non-null. With only one set, the resource ID pair is used
		// instead: a day bitmap set alone still shows dayResId by day.
		if ((this.dayDrawable != null) && (this.nightDrawable != null)) {
			this.setImageDrawable(nightmode ? this.nightDrawable
					: this.dayDrawable);
		} else {
			this.setImageResource(nightmode ? this.nightResId
					: this.dayResId);
		}
		this.invalidate();
	}

	/**
	 * Wraps the bitmap with the view's resources so it takes the display density; the image
	 * changes only once the night drawable is also set.
	 */
	public final void setDayDrawable(final Bitmap dayTimeDrawable) {
		this.dayDrawable = new BitmapDrawable(
				this.getResources(), dayTimeDrawable);
		this.applyNightmode(HmpHistory.isPaused());
	}

	public final void setNightDrawable(final Bitmap nightTimeDrawable) {
		this.nightDrawable = new BitmapDrawable(
				this.getResources(), nightTimeDrawable);
		this.applyNightmode(HmpHistory.isPaused());
	}

	/**
	 * Passes null attributes, so only the transparent resource IDs apply until drawables are set.
	 */
	public NightmodeCircleImageView(final Context context) {
		this(context, null);
	}
}
