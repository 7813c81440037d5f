/*
 * Draws a horizontal bar of three filled layers: a full-width track, a primary fill and a
 * secondary fill. Each fill's width is the view width times its value over max. Colours come from
 * styled attributes with fixed defaults. While the view is attached, the night mode bus switches
 * the track between its own colour and activeColor. updateProgress stores the capped value as the
 * secondary fill, sets the primary one to 0, then redraws.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

public class SimpleProgressBar extends View {

  private Paint trackPaint = new Paint();
  private Paint secondaryPaint = new Paint();
  private Paint primaryPaint = new Paint();

  private float max = 0;
  private float progress = 0;
  private float secondaryProgress = 0;

  private int trackColor = Color.parseColor("#d8dee3");
  /**
   * These initialisers run after the View super constructor, so getContext already returns the
   * context passed in.
   */
  private int activeColor = ContextCompat.getColor(getContext(), R.color.nightmodeWhite);
  private int secondaryColor = Color.parseColor("#a0d85c");
  private int primaryColor = ContextCompat.getColor(getContext(), R.color.primaryColorFix);

  private SubscriptionGroup subscriptions = new SubscriptionGroup();

  public SimpleProgressBar(Context context) {
    super(context);
    initPaints();
  }

  public SimpleProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Index 0 is the track colour, 1 the active one, 2 primary and 3 secondary; each falls back to
    // the field default. The finally block recycles the array even if a read throws.
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.attrIdsSimpleProgressBar, 0, 0);

    try {
      trackColor = a.getColor(0, trackColor);
      activeColor = a.getColor(1, activeColor);
      secondaryColor = a.getColor(3, secondaryColor);
      primaryColor = a.getColor(2, primaryColor);
      initPaints();
    } finally {
      a.recycle();
    }
  }

  private void initPaints() {
    trackPaint.setColor(trackColor);
    trackPaint.setStyle(Paint.Style.FILL);

    secondaryPaint.setColor(secondaryColor);
    secondaryPaint.setStyle(Paint.Style.FILL);

    primaryPaint.setColor(primaryColor);
    primaryPaint.setStyle(Paint.Style.FILL);

    // In the layout preview the bar shows a half fill: 50 of 100 gives a secondary width of half
    // the view.
    if (isInEditMode())
      updateProgress(50, 100);
  }

  /**
   * Sets the progress and redraws.
   *
   * @param progress → progress
   * @param max      → max value
   */
  public final void setProgress(float progress, float max) {
    updateProgress(progress, max);
  }

  /**
   * Sets the progress, capped at the max value, and redraws.
   *
   * @param progress → progress
   * @param max      → max value
   */
  public final void updateProgress(float progress, float max) {
    // Values at or above max are capped: 120 of 100 gives 100 and a full-width fill, while 30 of
    // 100 stays 30 and fills 30 percent.
    secondaryProgress = !(progress < max) ? max : progress;
    this.max = max;
    this.progress = 0;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Layers are drawn in the order track, primary, secondary, so the secondary fill lies on
      // top; each corner has an 8 px radius.
      canvas.drawRoundRect(0, 0, canvas.getWidth(), canvas.getHeight(), 4f * 2f, 4f * 2, trackPaint);
      canvas.drawRoundRect(0, 0, canvas.getWidth() * (progress / max), canvas.getHeight(), 4f * 2, 4f * 2, primaryPaint);
      canvas.drawRoundRect(0, 0, canvas.getWidth() * (secondaryProgress / max), canvas.getHeight(), 4f * 2, 4f * 2, secondaryPaint);
    } else {
      canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), trackPaint);
      canvas.drawRect(0, 0, canvas.getWidth() * (progress / max), canvas.getHeight(), primaryPaint);
      canvas.drawRect(0, 0, canvas.getWidth() * (secondaryProgress / max), canvas.getHeight(), secondaryPaint);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!isInEditMode()) {
      subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(highlight -> applyHighlight(highlight)));
    }
  }

  /**
   * A true value from the bus gives the track activeColor and false restores trackColor; the fills
   * keep their colours.
   */
  private void applyHighlight(Boolean highlight) {
    if (highlight) {
      trackPaint.setColor(activeColor);
    } else {
      trackPaint.setColor(trackColor);
    }
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases the bus subscription so the track stops changing while the view is detached.
    subscriptions.unsubscribeAll();
  }
}
