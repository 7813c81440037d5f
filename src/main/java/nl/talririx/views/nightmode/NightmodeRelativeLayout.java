/*
 * Relative layout whose background can follow day or night through an optional drawable pair and
 * an optional color pair. Attributes set them at construction, and setDayBackgroundColorRes and
 * setNightBackgroundColorRes replace the colors later; each of these reapplies the look for
 * HmpHistory.isPaused(). While the layout is attached outside edit mode, the bus subscription is
 * made with BackgroundUpdater wrapped in FunctionActionAdapter, and BackgroundUpdater.invoke
 * reaches updateBackground through applyNightmode. findCachedView keeps a lazily created map from
 * id to view.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

import org.jetbrains.anko.Sdk15PropertiesKt;

public class NightmodeRelativeLayout extends RelativeLayout {

  /**
   * Created on the first findCachedView call; nothing here clears it.
   */
  private HashMap viewCache;
  private final SubscriptionGroup subscriptions = new SubscriptionGroup();
  private Drawable dayBackgroundDrawable;
  private Drawable nightBackgroundDrawable;

  /**
   * Null means unset; both colors must be non-null before updateBackground applies any color.
   */
  private Integer dayBackgroundColor;
  private Integer nightBackgroundColor;

  // Lets the night mode callback reach the private updateBackground.
  public static final void applyNightmode(NightmodeRelativeLayout layout, boolean hmpPause) {
    layout.updateBackground(hmpPause);
  }

  /**
   * A pair is applied only when both of its halves are set. If both pairs are complete, the
   * drawable is set first and the color then replaces it, so the color wins. With neither pair
   * complete the background is left unchanged.
   */
  private final void updateBackground(boolean hmpPause) {
    Drawable dayDrawable = this.dayBackgroundDrawable;
    if (dayDrawable != null) {
      Drawable nightDrawable = this.nightBackgroundDrawable;
      if (nightDrawable != null) {
        this.setBackground(hmpPause ? nightDrawable : dayDrawable);
      }
    }

    Integer color = this.dayBackgroundColor;
    if (color != null) {
      int dayBackgroundColor = ((Number)color).intValue();
      color = this.nightBackgroundColor;
      if (color != null) {
        int nightBackgroundColor = ((Number)color).intValue();
        Sdk15PropertiesKt.setBackgroundColor(this, hmpPause ? nightBackgroundColor : dayBackgroundColor);
      }
    }

    this.postInvalidate();
  }

  /**
   * Takes a color resource id, not a color. Until the night color is also set, by attribute or by
   * setNightBackgroundColorRes, updateBackground applies no color.
   */
  public final void setDayBackgroundColorRes(int colorRes) {
    this.dayBackgroundColor = ContextCompat.getColor(this.getContext(), colorRes);
    this.updateBackground(HmpHistory.isPaused());
  }

  /**
   * Same as the day setter; both colors must be set for either to take effect.
   */
  public final void setNightBackgroundColorRes(int colorRes) {
    this.nightBackgroundColor = ContextCompat.getColor(this.getContext(), colorRes);
    this.updateBackground(HmpHistory.isPaused());
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!this.isInEditMode()) {
      // Edit mode previews get no subscription.
      this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new FunctionActionAdapter(new BackgroundUpdater(this))));
    }

  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.subscriptions.unsubscribeAll();
  }

  public NightmodeRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (attrs != null) {
      Resources.Theme theme;
      // theme and a stay null when context or its theme is null; then all four background fields
      // end up null and updateBackground changes nothing.
      TypedArray a = null;
      if (context != null) {
        theme = context.getTheme();
      } else {
        theme = null;
      }

      if (theme != null) {
        // Attribute indexes: 0 day color, 2 night color, 1 day drawable, 3 night drawable.
        a = theme.obtainStyledAttributes(attrs, AttrIdTable.nightmodeRelativeLayout, 0, 0);
      }

      Integer color = null;

      try {
        // A color of 0 means the attribute was not set.
        if (a != null) {
          color = a.getColor(0, 0);
          // An attribute set explicitly to fully transparent (0) is therefore treated as unset
          // too.
          if (!(((Number)color).intValue() != 0)) {
            color = null;
          }
        }

        this.dayBackgroundColor = color;
        if (a != null) {
          // color still holds the day result here; with a null TypedArray it stays null for both
          // modes.
          color = a.getColor(2, 0);
          if (!(((Number)color).intValue() != 0)) {
            color = null;
          }
        }

        this.nightBackgroundColor = color;
        Drawable drawable;
        if (a != null) {
          drawable = a.getDrawable(1);
        } else {
          drawable = null;
        }

        this.dayBackgroundDrawable = drawable;
        if (a != null) {
          drawable = a.getDrawable(3);
        } else {
          drawable = null;
        }

        this.nightBackgroundDrawable = drawable;
      } finally {
        if (a != null) {
          a.recycle();
        }

      }

      // Runs only when attrs were given; a layout built in code keeps its background until a
      // setter call or a bus value.
      this.updateBackground(HmpHistory.isPaused());
    }

  }

  public NightmodeRelativeLayout(Context context) {
    // Mask 2 makes the next constructor replace attrs with null.
    this(context, null, 2, null);
  }

  public NightmodeRelativeLayout(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
    // Bit 2 of mask marks attrs as omitted; the marker argument is not read.
    this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs);
  }

  // Looks up a child view by id and caches the result.
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    // A null lookup is stored as well, but get returns null for it again, so that id is searched
    // anew on each call.
    View view = (View) viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }
}
