/*
 * Scroll view whose background follows day or night, using a drawable pair when both drawables are
 * set and a color pair otherwise. The constructor reads the attributes and always applies the look
 * for HmpHistory.isPaused(), even without attributes. While the view is attached outside edit
 * mode, ScrollStateCallback relays each night mode bus value through applyNightmode to
 * updateBackground, and detaching releases the subscription.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

public final class NightmodeScrollView extends ScrollView {

  private final SubscriptionGroup subscriptions = new SubscriptionGroup();
  /**
   * Both colors stay 0, which is transparent, when no attribute sets them.
   */
  private int dayBackgroundColor;
  private int nightBackgroundColor;
  private Drawable dayBackgroundDrawable;
  private Drawable nightBackgroundDrawable;

  // Lets the night mode callback reach the private updateBackground.
  public static final void applyNightmode(NightmodeScrollView view, boolean hmpPause) {
    view.updateBackground(hmpPause);
  }

  private final void updateBackground(boolean hmpPause) {
    // Example: with no attributes both drawables are null, so setBackgroundColor(0) makes the
    // background transparent in either mode.
    if (this.dayBackgroundDrawable != null && this.nightBackgroundDrawable != null) {
      this.setBackground(hmpPause ? this.nightBackgroundDrawable : this.dayBackgroundDrawable);
    } else {
      this.setBackgroundColor(hmpPause ? this.nightBackgroundColor : this.dayBackgroundColor);
    }

    this.invalidate();
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Edit mode previews get no subscription.
    if (!this.isInEditMode()) {
      this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new ScrollStateCallback(this)));
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.subscriptions.unsubscribeAll();
  }

  public NightmodeScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkParameterIsNotNull(context, "context");
    if (attrs != null) {
      // Attribute indexes: 0 day color, 2 night color, 1 day drawable, 3 night drawable; unset
      // colors read as 0.
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeScrollView, 0, 0);

      try {
        this.dayBackgroundColor = a.getColor(0, 0);
        this.nightBackgroundColor = a.getColor(2, 0);
        this.dayBackgroundDrawable = a.getDrawable(1);
        this.nightBackgroundDrawable = a.getDrawable(3);
      } finally {
        a.recycle();
      }
    }

    this.updateBackground(HmpHistory.isPaused());
  }

  public NightmodeScrollView(Context context) {
    // Mask 2 makes the next constructor replace attrs with null.
    this(context, null, 2, null);
  }

  public NightmodeScrollView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
    // Bit 2 of mask marks attrs as omitted; the marker argument is not read.
    this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs);
  }
}
