/*
 * RecyclerView whose background follows day or night: a drawable pair when both drawables are set,
 * otherwise a color pair. The values come from styled attributes and are applied for
 * HmpHistory.isPaused() at construction. While the view is attached, each night mode bus value
 * reapplies them, and detaching releases the subscription.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

public class NightmodeRecyclerView extends RecyclerView {

  private final SubscriptionGroup subscriptions = new SubscriptionGroup();
  private int dayBackgroundColor = Color.BLACK;
  private int nightBackgroundColor = Color.WHITE;
  private Drawable dayBackgroundDrawable = null;
  private Drawable nightBackgroundDrawable = null;

  /**
   * Leaves the platform background in place; nothing is applied until the bus emits.
   */
  public NightmodeRecyclerView(Context context) {
    super(context);
  }

  public NightmodeRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attribute indexes: 0 day color, 2 night color, 1 day drawable, 3 night drawable; drawables
    // that are not set read as null, and colors that are not set read as white by day and black at
    // night.
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeRecyclerView, 0, 0);

    try {
      dayBackgroundColor = a.getColor(0, Color.WHITE);
      nightBackgroundColor = a.getColor(2, Color.BLACK);
      dayBackgroundDrawable = a.getDrawable(1);
      nightBackgroundDrawable = a.getDrawable(3);
    } finally {
      a.recycle();
    }

    updateBackground(HmpHistory.isPaused());
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!isInEditMode()) {
      // Edit mode previews get no subscription.
      subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(hmpPause -> {
        updateBackground((boolean) hmpPause);
      }));
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    subscriptions.unsubscribeAll();
  }

  private void updateBackground(boolean hmpPause) {
    // Drawables need both halves; with only a day drawable set, the color pair is used in both
    // modes.
    if (dayBackgroundDrawable != null && nightBackgroundDrawable != null) {
      setBackgroundDrawable(hmpPause ? nightBackgroundDrawable : dayBackgroundDrawable);
    } else {
      setBackgroundColor(hmpPause ? nightBackgroundColor : dayBackgroundColor);
    }
    invalidate();
  }
}
