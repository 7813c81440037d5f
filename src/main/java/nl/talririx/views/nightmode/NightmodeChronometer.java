/*
 * Chronometer whose text color follows day and night colors from AttrIdTable.nightmodeChronometer,
 * unless an override color is set. The color is applied from HmpHistory.isPaused() in the
 * constructor and from each night-mode bus value while attached. It is applied again on every
 * draw, where the override or the current flag decides.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Chronometer;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

public final class NightmodeChronometer extends Chronometer {

	private final SubscriptionGroup subscription = new SubscriptionGroup();

	private int dayColor = Color.BLACK;

	private int nightColor = Color.WHITE;

	/**
	 * Null means no override; setOverrideColor(null) returns the view to the day and night colors
	 * on the next draw.
	 */
	private Integer overrideColor;

	public NightmodeChronometer(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray a =
					context.getTheme().obtainStyledAttributes(attrs,
							AttrIdTable.nightmodeChronometer, 0, 0);
			try {
				// Index 0 is the day color and index 1 the night color; the current field values,
				// black and white, are the defaults.
				this.dayColor =
						a.getColor(0, this.dayColor);
				this.applyNightmode(HmpHistory.isPaused());

				this.nightColor =
						a.getColor(1, this.nightColor);
				this.applyNightmode(HmpHistory.isPaused());
			} finally {
				a.recycle();
			}
		}
		this.applyNightmode(HmpHistory.isPaused());
	}

	private final void applyNightmode(final boolean nightmode) {
		super.setTextColor(nightmode ? this.nightColor : this.dayColor);
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This subscribes even in edit mode. This path ignores the override color, but the next
		// draw puts it back.
		this.subscription.track(NightmodeBusProvider.getNightmodeBus().subscribe(
				nightmode -> NightmodeChronometer.this.applyNightmode((boolean) nightmode)));
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.subscription.unsubscribeAll();
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		// An override color, when set, wins over the day/night colors
		Integer override = this.overrideColor;
		int color;
		if (override != null) {
			color = override.intValue();
		} else {
			boolean nightmode =
					HmpHistory.isPaused();
			color =
					nightmode ? this.nightColor : this.dayColor;
		}

		// The color is set on every draw, so a bus value or an outside setTextColor call lasts
		// only until the next redraw.
		this.setTextColor(color);
		super.onDraw(canvas);
	}

	public final void setOverrideColor(final Integer color) {
		this.overrideColor = color;
		// invalidate makes onDraw pick up the new override.
		this.invalidate();
	}

	public NightmodeChronometer(final Context context) {
		this(context, null);
	}
}
