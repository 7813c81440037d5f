/*
 * Radio button whose text color and button tint follow day or night values from styled attributes.
 * The constructor reads the attributes and applies colors for HmpHistory.isPaused(). Once the
 * button is attached outside edit mode, ButtonStateCallback relays each bus value through
 * applyNightmode into updateColors. Detaching, again outside edit mode, releases the subscription.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

import org.jetbrains.anko.Sdk15PropertiesKt;

public final class NightmodeRadioButton extends AppCompatRadioButton {

  /**
   * Tracks the bus subscription so that detaching can release it.
   */
  private final SubscriptionGroup subscriptions = new SubscriptionGroup();
  private int dayBackgroundColor = Color.BLACK;
  private int nightBackgroundColor = Color.WHITE;
  private int dayTintColor = Color.BLACK;
  private int nightTintColor = Color.WHITE;

  public NightmodeRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    Intrinsics.checkParameterIsNotNull(context, "context");
    if (attrs != null) {
      // Attribute indexes: 1 day text color, 3 night text color, 0 day tint, 2 night tint; the
      // background fields hold the colors that updateColors passes to setTextColor.
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeRadioButton, 0, 0);

      try {
        this.dayBackgroundColor = a.getColor(1, Color.BLACK);
        this.updateColors(HmpHistory.isPaused());

        this.nightBackgroundColor = a.getColor(3, Color.WHITE);
        this.updateColors(HmpHistory.isPaused());

        this.dayTintColor = a.getColor(0, Color.BLACK);
        this.updateColors(HmpHistory.isPaused());

        this.nightTintColor = a.getColor(2, Color.WHITE);
        this.updateColors(HmpHistory.isPaused());

      } finally {
        a.recycle();
      }
    }

    // Runs even when attrs is null, so the defaults still apply: black text and tint by day, white
    // at night.
    this.updateColors(HmpHistory.isPaused());
  }

  // Lets the night mode callback reach the private updateColors.
  public static final void applyNightmode(NightmodeRadioButton button, boolean hmpPause) {
    button.updateColors(hmpPause);
  }

  /**
   * Text color and tint both switch on hmpPause. The tint is a single-color list, so checked and
   * unchecked states get the same tint. postInvalidate may be called off the UI thread.
   */
  private final void updateColors(boolean hmpPause) {
    Sdk15PropertiesKt.setTextColor(this, (hmpPause ? nightBackgroundColor : dayBackgroundColor));
    this.setButtonTintList(ColorStateList.valueOf(hmpPause ? nightTintColor : dayTintColor));
    postInvalidate();
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Edit mode subscribes nothing, matching the guarded unsubscribe in onDetachedFromWindow.
    if (!this.isInEditMode()) {
      this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new ButtonStateCallback(this)));
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (!this.isInEditMode()) {
      this.subscriptions.unsubscribeAll();
    }
  }
}
