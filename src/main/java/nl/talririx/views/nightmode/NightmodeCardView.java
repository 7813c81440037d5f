/*
 * Card whose background switches between day and night drawables from
 * AttrIdTable.nightmodeCardView. The choice is made from HmpHistory.isPaused() in the constructor
 * and on every draw, and from each night-mode bus value while the card is attached.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import be.landeto.touringmobilis.R;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

public final class NightmodeCardView extends CardView {

	private SubscriptionGroup subscription = new SubscriptionGroup();

	private Drawable dayBackground;

	private Drawable nightBackground;

	public NightmodeCardView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray a =
					context.getTheme().obtainStyledAttributes(attrs,
							AttrIdTable.nightmodeCardView, 0, 0);
			try {
				// Both indices fall back to R.drawable.bg_whatsnew when unset.
				int dayBackgroundRes =
						a.getResourceId(0, R.drawable.bg_whatsnew);
				int nightBackgroundRes =
						a.getResourceId(1, R.drawable.bg_whatsnew);
				this.dayBackground =
						context.getDrawable(dayBackgroundRes);
				// This call runs while nightBackground is still null, so in the night state it
				// sets a null background until the next apply.
				this.applyNightmode(HmpHistory.isPaused());
				this.nightBackground =
						context.getDrawable(nightBackgroundRes);
				this.applyNightmode(HmpHistory.isPaused());
			} finally {
				a.recycle();
			}
		}
		// Without attributes both drawables are null, so this sets a null background.
		this.applyNightmode(HmpHistory.isPaused());
	}

	private final void applyNightmode(final boolean nightmode) {
		super.setBackground(nightmode ? this.nightBackground
				: this.dayBackground);
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This subscribes even in edit mode; each emitted value is unboxed and applied.
		this.subscription.track(NightmodeBusProvider.getNightmodeBus().subscribe(
				nightmode -> NightmodeCardView.this.applyNightmode((boolean) nightmode)));
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.subscription.unsubscribeAll();
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		// Recomputed from HmpHistory.isPaused() on each draw, so after a redraw that flag, not the
		// last bus value, decides the background.
		this.setBackground(HmpHistory.isPaused() ? this.nightBackground : this.dayBackground);
		super.onDraw(canvas);
	}
}
