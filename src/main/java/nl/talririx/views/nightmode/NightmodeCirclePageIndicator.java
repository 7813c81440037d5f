/*
 * Page indicator whose fill and stroke colors are set from day or night values in
 * AttrIdTable.nightmodeCirclePageIndicator. It reads HmpHistory.isPaused() only during
 * construction and subscribes to no bus, so this class does not apply later mode changes.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;

public final class NightmodeCirclePageIndicator extends CirclePageIndicator {

	/**
	 * -1 is the int for 0xFFFFFFFF, opaque white, and it is also the default for every color
	 * index.
	 */
	private int dayFillColor = -1;

	private int dayStrokeColor = -1;

	private int nightFillColor = -1;

	private int nightStrokeColor = -1;

	public NightmodeCirclePageIndicator(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray a =
					context.getTheme().obtainStyledAttributes(attrs,
							AttrIdTable.nightmodeCirclePageIndicator, 0, 0);
			try {
				// Fill comes from indices 1 and 3 and stroke from 0 and 2; each intermediate apply
				// mixes the values read so far with the -1 defaults.
				this.dayFillColor =
						a.getColor(1, -1);
				this.applyNightmode(HmpHistory.isPaused());

				this.dayStrokeColor =
						a.getColor(0, -1);
				this.applyNightmode(HmpHistory.isPaused());

				this.nightFillColor =
						a.getColor(3, -1);
				this.applyNightmode(HmpHistory.isPaused());

				this.nightStrokeColor =
						a.getColor(2, -1);
				this.applyNightmode(HmpHistory.isPaused());
			} finally {
				a.recycle();
			}
		}
		this.applyNightmode(HmpHistory.isPaused());
	}

	private final void applyNightmode(final boolean nightmode) {
		this.setFillColor(nightmode ? this.nightFillColor : this.dayFillColor);
		this.setStrokeColor(nightmode ? this.nightStrokeColor
				: this.dayStrokeColor);
		this.postInvalidate();
	}

	public NightmodeCirclePageIndicator(final Context context) {
		this(context, null);
	}
}
