/*
 * Base row for settings screens that draws a one-dp separator along its bottom edge and redraws
 * when the nightmode bus emits. It subscribes to the bus on attach and drops all subscriptions on
 * detach, so the subscription lasts only while the row is attached. Subclasses inflate their
 * content into it and fetch children through findCachedView.
 */
package nl.talririx.views.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.models.bus.NightmodeBusProvider;

import rx.functions.Action1;

/**
 * SettingsLayout
 *
 * General layout for all settings */
public class SettingsLayout extends RelativeLayout {

  public static final SettingsLayoutCompanion Companion = new SettingsLayoutCompanion((byte) 0);

  /**
   * Computed once, when the class loads.
   */
  private static final int separatorHeight = DimensionUtils.dpToPx(1);

  private HashMap _$_findViewCache;

  /**
   * Holds the bus subscription between onAttachedToWindow and onDetachedFromWindow.
   */
  private final SubscriptionGroup subscriptions = new SubscriptionGroup();
  private Paint separatorPaint = new Paint();
  private boolean separatorVisible = true;

  public SettingsLayout(final Context context) {
    super(context);
    // Layer type 2 is View.LAYER_TYPE_HARDWARE, which renders this view into a hardware layer.
    setLayerType(2, null);
    // A ViewGroup skips onDraw by default; this turns it on so the separator is painted.
    setWillNotDraw(false);
    // The bottom padding keeps a strip free for the separator, so children are laid out above it.
    setPadding(0, 0, 0, separatorHeight);
    separatorPaint.setStyle(Paint.Style.FILL);
  }

  public SettingsLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setLayerType(2, null);
    setWillNotDraw(false);
    setPadding(0, 0, 0, separatorHeight);
    separatorPaint.setStyle(Paint.Style.FILL);
  }

  public final void hideSeparator() {
    separatorVisible = false;
    // Padding goes to zero together with the flag. postInvalidate schedules the redraw and can be
    // called off the UI thread.
    setPadding(0, 0, 0, 0);
    postInvalidate();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Each attach adds one subscriber, and detach removes all of them, so repeated attach and
    // detach cycles do not pile subscribers up.
    subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe((Action1) new InvalidateSubscriber(this)));
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    subscriptions.unsubscribeAll();
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);

    if(separatorVisible) {
      // The nightmode color is used whenever HmpHistory.isPaused() is true; otherwise the normal
      // separator color is used.
      separatorPaint.setColor(HmpHistory.isPaused() ? ContextCompat.getColor(getContext(), R.color.settings_nightmode_separator) : ContextCompat.getColor(getContext(), R.color.settings_separator));
      // Fills the bottom separatorHeight pixels, the strip kept free by the padding.
      canvas.drawRect(0.0F, getHeight() - separatorHeight, getWidth(), getHeight(), separatorPaint);
    } else {
      // Color 0 with CLEAR mode wipes the canvas to transparent.
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }
  }

  /**
   * Caches found views by id. Subclasses override this with their own cache.
   */
  public View findCachedView(final int id) {
    if(_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View view = (View) this._$_findViewCache.get(id);
    if(view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(id, view);
    }

    return view;
  }
}
