/*
 * Spinner that reads a light and a dark color from styled attributes. While attached outside edit
 * mode, it is redrawn on each night mode bus value through SpinnerStateCallback and
 * refreshSpinner. The subscription is tracked so that detaching, again outside edit mode, releases
 * it.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

public final class NightmodeSpinner extends AppCompatSpinner {

  private final SubscriptionGroup subscriptions = new SubscriptionGroup();
  /**
   * Attribute index 0 with a white default for light and index 1 with a black default for dark;
   * both stay 0 when attrs is null.
   */
  private int lightColor;
  private int darkColor;

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!this.isInEditMode()) {
      this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new SpinnerStateCallback(this)));
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (!this.isInEditMode()) {
      this.subscriptions.unsubscribeAll();
    }

  }

  public NightmodeSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkParameterIsNotNull(context, "context");
    if (attrs != null) {
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeSpinner, 0, 0);

      try {
        this.lightColor = a.getColor(0, Color.WHITE);
        this.darkColor = a.getColor(1, Color.BLACK);
      } finally {
        a.recycle();
      }
    }

    HmpHistory.isPaused();
    // Requests a redraw; postInvalidate may be called off the UI thread.
    this.postInvalidate();
  }

  /**
   * Static entry used by SpinnerStateCallback; it only requests a redraw, and the bus value is not
   * passed in.
   */
  public static final void refreshSpinner(NightmodeSpinner spinner) {
    spinner.postInvalidate();
  }
}
