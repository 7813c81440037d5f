/*
 * Draws a thin separator or shadow bar. Style 0 is a flat colour that changes with night mode.
 * Other styles use a shadow drawable whose direction comes from topToBottom, and styles 1 and 2
 * fix the alpha. setShadowStyle applies colour, alpha and layout together, and while the view is
 * attached the night mode bus re-applies the colour.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.util.BuildFlavor;

public class ShadowBarLayout extends RelativeLayout {

  private SubscriptionGroup subscriptions = new SubscriptionGroup();

  /**
   * Attribute 1, true when absent; the constructor without attributes leaves it false. Only read
   * for styles other than 0.
   */
  private boolean topToBottom;
  /**
   * Attribute 0, default 0. Styles 1 and 2 set alpha to 0.1 and 0.2; other non-zero styles leave
   * alpha as it was.
   */
  private int shadowStyle;

  public ShadowBarLayout(Context context) {
    super(context);
    applyShadow();
  }

  public ShadowBarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray ta = context.obtainStyledAttributes(attrs, AttrIdTable.attrIdsShadowBarLayout);

    topToBottom = ta.getBoolean(1, true);
    shadowStyle = ta.getInteger(0, 0);

    ta.recycle();

    applyShadow();
  }

  private void applyShadow() {
    setShadowStyle(shadowStyle);
  }

  public final void setShadowStyle(int shadowStyle) {
    this.shadowStyle = shadowStyle;
    updateShadowColor(HmpHistory.isPaused());
    updateAlpha();
    requestLayout();
  }

  private void updateShadowColor(boolean nightmode) {
    if (shadowStyle == 0) {
      // In this flavour, style 0 uses the separator colour in both modes, and updateAlpha returns
      // before touching alpha.
      if (BuildFlavor.isTruckmeister()) {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.settings_separator));
      } else {
        // At night the primary text colour is dimmed to 0.2 alpha; by day the fixed colour is
        // shown at full alpha.
        setBackgroundColor(nightmode ? ContextCompat.getColor(getContext(), R.color.primaryTextColor) : Color.parseColor("#0d000000"));
        setAlpha(nightmode ? 0.2f : 1f);
      }
    } else {
      setBackground(topToBottom ? ContextCompat.getDrawable(getContext(), R.drawable.shadow_top_to_bottom) : ContextCompat.getDrawable(getContext(), R.drawable.shadow_bottom_to_top));
    }
  }

  private void updateAlpha() {
    if(BuildFlavor.isTruckmeister()) {
      return;
    }
    if (shadowStyle == 0) {
      // Same alpha rule that updateShadowColor uses for style 0, so both paths agree.
      setAlpha(HmpHistory.isPaused() ? 0.2f : 1f);
    } else if(shadowStyle == 1) {
      setAlpha(0.1f);
    } else if(shadowStyle == 2) {
      setAlpha(0.2f);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!isInEditMode()) {
      // Bus events re-run only the colour step; for style 0 that step also sets the alpha.
      subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(nightmode -> updateShadowColor(nightmode)));
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (!isInEditMode())
      subscriptions.unsubscribeAll();
  }
}
