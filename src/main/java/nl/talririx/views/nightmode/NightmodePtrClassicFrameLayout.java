/*
 * Pull-to-refresh frame layout that switches its background, and the text color of its header's
 * title and last-update views, between day and night values. The colors come from styled
 * attributes at construction and are applied at once for HmpHistory.isPaused(). While the view is
 * attached, each value on the night mode bus reapplies them, and detaching drops that
 * subscription.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

public class NightmodePtrClassicFrameLayout extends PtrClassicFrameLayout {

  /**
   * Holds the bus subscription made in onAttachedToWindow so that onDetachedFromWindow can release
   * it.
   */
  private final SubscriptionGroup subscriptions = new SubscriptionGroup();
  private int dayBackgroundColor = Color.WHITE;
  private int nightBackgroundColor = Color.BLACK;
  private int dayTextColor = Color.BLACK;
  private int nightTextColor = Color.WHITE;

  /**
   * Without attributes the white/black defaults stay in place, and no colors are applied until the
   * bus emits.
   */
  public NightmodePtrClassicFrameLayout(Context context) {
    super(context);
  }

  public NightmodePtrClassicFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attribute indexes: 0 day background, 1 day text, 2 night background, 3 night text; unset
    // ones fall back to the same defaults as the fields.
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodePtrClassicFrameLayout, 0, 0);

    try {
      dayBackgroundColor = a.getColor(0, Color.WHITE);
      nightBackgroundColor = a.getColor(2, Color.BLACK);
      dayTextColor = a.getColor(1, Color.BLACK);
      nightTextColor = a.getColor(3, Color.WHITE);
    } finally {
      // Recycling in finally releases the TypedArray even if a read throws.
      a.recycle();
    }

    updateColors(HmpHistory.isPaused());
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Layout editor previews get no subscription.
    if (!isInEditMode()) {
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

  /**
   * true selects the night colors and false the day colors.
   */
  private void updateColors(boolean hmpPause) {
    setBackgroundColor(hmpPause ? nightBackgroundColor : dayBackgroundColor);

    // Both header TextViews get the same text color; each id must exist in getHeader() for the
    // cast call to succeed.
    int textColor = hmpPause ? nightTextColor : dayTextColor;
    ((TextView)getHeader().findViewById(R.id.ptr_classic_header_rotate_view_header_title)).setTextColor(textColor);
    ((TextView)getHeader().findViewById(R.id.ptr_classic_header_rotate_view_header_last_update)).setTextColor(textColor);

    // invalidate must run on the UI thread, where the bus callback is expected to deliver.
    invalidate();
  }
}
