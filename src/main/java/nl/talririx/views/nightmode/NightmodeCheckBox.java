/*
 * Loads four colors from AttrIdTable.nightmodeCheckBox and applies the current
 * HmpHistory.isPaused() state in the constructor. Between attach and detach, outside edit mode, it
 * reapplies them for every night-mode bus value.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

import org.jetbrains.anko.Sdk15PropertiesKt;

/**
 * Check box whose text color and button tint follow day/night mode.
 */
public final class NightmodeCheckBox extends AppCompatCheckBox {

	/**
	 * Holds the bus subscription from onAttachedToWindow until onDetachedFromWindow releases it.
	 */
	private final SubscriptionGroup subscription = new SubscriptionGroup();

	/**
	 * Used as the text color in the day state.
	 */
	private int dayButtonColor = Color.BLACK;

	private int nightButtonColor = Color.WHITE;

	private int dayTint = Color.BLACK;

	private int nightTint = Color.WHITE;

	public NightmodeCheckBox(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray a =
					context.getTheme().obtainStyledAttributes(attrs,
							AttrIdTable.nightmodeCheckBox, 0, 0);
			try {
				// Indices 1 and 3 feed the text color; indices 0 and 2 feed the button tint. Every default is
				// black by day and white by night.
				this.dayButtonColor =
						a.getColor(1, Color.BLACK);
				// Each intermediate apply uses the colors read so far, with the field defaults for
				// the rest.
				this.applyNightmode(HmpHistory.isPaused());

				this.nightButtonColor =
						a.getColor(3, Color.WHITE);
				this.applyNightmode(HmpHistory.isPaused());

				this.dayTint =
						a.getColor(0, Color.BLACK);
				this.applyNightmode(HmpHistory.isPaused());

				this.nightTint =
						a.getColor(2, Color.WHITE);
				this.applyNightmode(HmpHistory.isPaused());
			} finally {
				a.recycle();
			}
		}
		// This also runs for the one-argument constructor, which passes null attributes and so
		// gets the black and white defaults.
		this.applyNightmode(HmpHistory.isPaused());
	}

	private final void applyNightmode(final boolean nightmode) {
		Sdk15PropertiesKt.setTextColor(this,
				nightmode ? this.nightButtonColor : this.dayButtonColor);
		// ColorStateList.valueOf gives the same tint for every state, checked or not.
		this.setButtonTintList(ColorStateList
				.valueOf(nightmode ? this.nightTint : this.dayTint));
		// postInvalidate may be called from a non-UI thread; it schedules the redraw.
		this.postInvalidate();
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!this.isInEditMode()) {
			this.subscription.track(NightmodeBusProvider.getNightmodeBus().subscribe(
					nightmode -> NightmodeCheckBox.this.applyNightmode((boolean) nightmode)));
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unsubscribes only outside edit mode, matching the condition under which it subscribed.
		if (!this.isInEditMode()) {
			this.subscription.unsubscribeAll();
		}
	}

	public NightmodeCheckBox(final Context context) {
		this(context, null);
	}
}
