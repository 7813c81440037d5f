/*
 * Radio group that sets its own background, and the text color of each RadioButton child, to day
 * or night values. Both text colors default to the settings_text_color resource and the
 * backgrounds to 0 unless attributes override them. updateColors runs at construction when
 * attributes are given, and on each night mode bus value via GroupStateCallback and applyNightmode
 * while attached. onViewAdded colors each new RadioButton child for HmpHistory.isPaused().
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

public class NightmodeRadioGroup extends RadioGroup {

  private int dayBackgroundColor;
  private int nightBackgroundColor;
  private int dayTextColor;
  private int nightTextColor;
  private final SubscriptionGroup subscriptions;

  // Lets the night mode callback reach the private updateColors.
  public static final void applyNightmode(NightmodeRadioGroup group, boolean hmpPause) {
    group.updateColors(hmpPause);
  }

  /**
   * Children that are not RadioButtons are skipped; for example, in a group of two RadioButtons
   * and a divider View, only the two buttons are recolored.
   */
  private final void updateColors(boolean hmpPause) {
    this.setBackgroundColor(hmpPause ? this.nightBackgroundColor : this.dayBackgroundColor);
    int numButtons = this.getChildCount();

    for (int i = 0; i < numButtons; ++i) {
      View child = this.getChildAt(i);
      if (!(child instanceof RadioButton)) {
        child = null;
      }

      RadioButton radioButton = (RadioButton) child;
      if (radioButton != null) {
        radioButton.setTextColor(hmpPause ? this.nightTextColor : this.dayTextColor);
      }
    }

    this.postInvalidate();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!this.isInEditMode()) {
      // Edit mode subscribes nothing; onDetachedFromWindow still calls unsubscribeAll, which then
      // has nothing to release.
      this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new GroupStateCallback(this)));
    }

  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.subscriptions.unsubscribeAll();
  }

  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    // Needed because the constructor's updateColors runs before any child exists, so buttons added
    // afterwards would otherwise keep their own text color until the next bus value; the
    // background is not touched here.
    RadioButton addedButton = !(child instanceof RadioButton) ? (RadioButton) null : (RadioButton) child;
    if (addedButton != null) {
      RadioButton radioButton = addedButton;
      radioButton.setTextColor(HmpHistory.isPaused() ? this.nightTextColor : this.dayTextColor);
    }

    this.postInvalidate();
  }

  public NightmodeRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Both modes start with the same resource color, so without text attributes the text looks the
    // same by day and at night.
    this.dayTextColor = ContextCompat.getColor(context, R.color.settings_text_color);
    this.nightTextColor = ContextCompat.getColor(context, R.color.settings_text_color);
    this.subscriptions = new SubscriptionGroup();
    if (attrs != null) {
      Resources.Theme theme = context.getTheme();
      // Attribute indexes: 0 day background, 2 night background, 1 day text, 3 night text; an
      // unset background reads as 0, which is transparent.
      TypedArray a = theme != null ? theme.obtainStyledAttributes(attrs, AttrIdTable.nightmodeRadioGroup, 0, 0) : (TypedArray) null;
      if (a != null) {
        try {
          this.dayBackgroundColor = a.getColor(0, 0);
          this.nightBackgroundColor = a.getColor(2, 0);
          this.dayTextColor = a.getColor(1, this.dayTextColor);
          this.nightTextColor = a.getColor(3, this.nightTextColor);
        } finally {
          a.recycle();
        }
      }

      // Runs only when attrs is non-null; a group built in code gets its background on the first
      // bus value.
      this.updateColors(HmpHistory.isPaused());
    }

  }

  public NightmodeRadioGroup(Context context) {
    // Mask 2 makes the next constructor replace attrs with null.
    this(context, null, 2, null);
  }

  public NightmodeRadioGroup(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
    // Bit 2 of mask marks attrs as omitted; the marker argument is not read.
    this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs);
  }
}
