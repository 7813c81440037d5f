/*
 * Button that switches its text color and background between day and night values read from
 * AttrIdTable.nightmodeButton. The attribute constructor applies the current HmpHistory.isPaused()
 * state at once. While the button is attached outside edit mode, each value on the night-mode bus
 * reapplies it, and detaching drops the subscription.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

public class NightmodeButton extends AppCompatButton {

	private final SubscriptionGroup subscription = new SubscriptionGroup();

	private Integer dayTextColor = Color.BLACK;

	private Integer nightTextColor = Color.WHITE;

	private Drawable dayBackground = null;

	private Drawable nightBackground = null;

	/**
	 * Reads no attributes and applies nothing, so the button keeps its superclass look until a bus
	 * value arrives after attach.
	 */
	public NightmodeButton(final Context context) {
		super(context);
	}

	public NightmodeButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				AttrIdTable.nightmodeButton, 0, 0);

		try {
			// Indices 1 and 3 are the day and night text colors; 0 and 2 are the backgrounds,
			// which stay null when unset.
			this.dayTextColor =
					a.getColor(1, Color.BLACK);
			this.nightTextColor =
					a.getColor(3, Color.WHITE);
			this.dayBackground =
					a.getDrawable(0);
			this.nightBackground =
					a.getDrawable(2);
		} finally {
			a.recycle();
		}

		this.applyNightmode(HmpHistory.isPaused());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!this.isInEditMode()) {
			// The emitted value is unboxed to boolean. Edit mode skips the bus, so layout previews
			// still render.
			this.subscription.track(NightmodeBusProvider.getNightmodeBus().subscribe(
					nightmode -> NightmodeButton.this.applyNightmode((boolean) nightmode)));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.subscription.unsubscribeAll();
	}

	private void applyNightmode(final boolean nightmode) {
		// Backgrounds are swapped only when both are set, so a single missing drawable leaves the
		// current background in place.
		if ((this.dayBackground != null) && (this.nightBackground != null)) {
			this.setBackgroundDrawable(nightmode ? this.nightBackground
					: this.dayBackground);
		}

		if ((this.dayTextColor != null) && (this.nightTextColor != null)) {
			this.setTextColor(nightmode ? this.nightTextColor
					: this.dayTextColor);
		}

		this.invalidate();
	}
}
