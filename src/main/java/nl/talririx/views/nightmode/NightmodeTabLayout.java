/*
 * Tab layout whose background and unselected tab text color follow day or night, while the
 * selected text color always comes from the tab_selected color resource. The values are read from
 * styled attributes and applied for HmpHistory.isPaused() at construction. While the view is
 * attached outside edit mode, each night mode bus value reapplies them, and detaching releases the
 * subscription.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import be.landeto.touringmobilis.R;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

public class NightmodeTabLayout extends TabLayout {

  private final SubscriptionGroup subscriptions = new SubscriptionGroup();
  private int dayBackgroundColor = Color.BLACK;
  private int nightBackgroundColor = Color.WHITE;
  private Drawable dayBackgroundDrawable = null;
  private Drawable nightBackgroundDrawable = null;
  private int dayIndicatorColor = Color.BLACK;
  private int nightIndicatorColor = Color.WHITE;

  public NightmodeTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attribute indexes: 0 day color, 3 night color, 1 day drawable, 4 night drawable, 2 day
    // indicator, 5 night indicator; unset colors fall back to white by day and black at night.
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeTabLayout, 0, 0);

    try {
      dayBackgroundColor = a.getColor(0, Color.WHITE);
      nightBackgroundColor = a.getColor(3, Color.BLACK);
      dayBackgroundDrawable = a.getDrawable(1);
      nightBackgroundDrawable = a.getDrawable(4);
      dayIndicatorColor = a.getColor(2, Color.WHITE);
      nightIndicatorColor = a.getColor(5, Color.BLACK);
    } finally {
      a.recycle();
    }

    updateColors(HmpHistory.isPaused());
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!isInEditMode()) {
      // Each bus value reapplies the colors; edit mode previews get no subscription.
      subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(hmpPause -> {
        updateColors((boolean) hmpPause);
      }));
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    subscriptions.unsubscribeAll();
  }

  private void updateColors(boolean hmpPause) {
    // Drawables take effect only as a complete pair; otherwise the colors apply.
    if (dayBackgroundDrawable != null && nightBackgroundDrawable != null) {
      setBackgroundDrawable(hmpPause ? nightBackgroundDrawable : dayBackgroundDrawable);
    } else {
      setBackgroundColor(hmpPause ? nightBackgroundColor : dayBackgroundColor);
    }
    // The indicator fields feed the normal, unselected text color of setTabTextColors; the
    // selected color is read from resources on each call.
    setTabTextColors(hmpPause ? nightIndicatorColor : dayIndicatorColor, getResources().getColor(R.color.tab_selected));
    invalidate();
  }
}
