/*
 * Paints the area outside a rounded rectangle that covers the whole view, leaving the inside
 * transparent so whatever lies beneath looks framed by rounded corners. The fill colour is read on
 * each draw, the night resource being used while HmpHistory.isPaused() is true and the day one
 * otherwise. While attached, the view subscribes to the night-mode bus through Invalidator and
 * redraws on each event; the subscription group is emptied on detach.
 */
package nl.talririx.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import be.landeto.touringmobilis.R;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

@SuppressWarnings({"WeakerAccess"})
public final class InnerShadowRoundCornersView extends View {

  private final SubscriptionGroup subscription = new SubscriptionGroup();
  private final Paint backgroundPaint = new Paint();

  public InnerShadowRoundCornersView(Context context) {
    super(context);
  }

  public InnerShadowRoundCornersView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Subscribing on attach and calling unsubscribeAll on detach means bus events only trigger
    // redraws while the view is on screen.
    subscription.track(
        NightmodeBusProvider.getNightmodeBus().subscribe(new Invalidator<Object>(this))
    );
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    subscription.unsubscribeAll();
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    if (null == canvas) { return; }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Both branches remove the rounded rectangle from the clip, so the drawRect below only
      // colours the four corner areas outside it.
      canvas.clipOutPath(buildRoundRectPath(canvas));
    } else {
      //noinspection deprecation
      canvas.clipPath(buildRoundRectPath(canvas), Region.Op.DIFFERENCE);
    }

    backgroundPaint.setColor(ContextCompat.getColor(getContext(), HmpHistory.isPaused() ? R.color.nightmode_background_night : R.color.nightmode_background_day));
    canvas.drawRect(0.f, 0.f, canvas.getWidth(), canvas.getHeight(), backgroundPaint);
  }

  private static Path buildRoundRectPath(Canvas canvas) {

    Path path = new Path();
    // The corner radius is 32 pixels, not dp, so the rounding looks smaller on denser screens.
    path.addRoundRect(0f, 0f, canvas.getWidth(), canvas.getHeight(), 32f, 32f, Path.Direction.CW);
    return path;
  }

}
