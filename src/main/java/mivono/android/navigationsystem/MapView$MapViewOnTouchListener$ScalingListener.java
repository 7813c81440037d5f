/*
 * Multiplies the zoom detector's scale factors together and starts map zooming only once the
 * product is at least 0.1 away from 1. The ratio is then reset to 1, so zoom updates are relative
 * to the moment the threshold was crossed. The stop call is made only if zooming started.
 */
package mivono.android.navigationsystem;

class MapView$MapViewOnTouchListener$ScalingListener
  implements ScalingGestureDetector.OnScalingGestureListener
{
  private static final float RATIO_DELTA_THRESHOLD = 0.1F;
  final MapView$MapViewOnTouchListener touchListener;
  private float ratio;
  private float originalRatio = 1.0F;
  private boolean scalingStarted;

  MapView$MapViewOnTouchListener$ScalingListener(MapView$MapViewOnTouchListener listener)
  {
    this.touchListener = listener;
  }

  public void onScaling(ScalingGestureDetector detector)
  {
    float scaleFactor = detector.getScaleFactor();
    // Example: factors 1.05 and 1.05 give 1.1025, which crosses the threshold; the ratio becomes
    // 1.0, and both the start call and the first update send 1.0.
    float scaledRatio = this.ratio * scaleFactor;
    this.ratio = scaledRatio;
    if ((!this.scalingStarted) && (Math.abs(this.ratio - this.originalRatio) >= RATIO_DELTA_THRESHOLD))
    {
      if (this.touchListener.mTiltDetector != null)
        this.touchListener.mTiltDetector.cancel();
      this.scalingStarted = true;
      this.ratio = 1.0F;
      this.touchListener.mNavigationSystem.MapControlStartZooming(this.ratio, detector.getFocusX(), detector.getFocusY(), detector.getEventTime());
    }
    if (this.scalingStarted)
      this.touchListener.mNavigationSystem.MapControlUpdateZooming(this.ratio, detector.getFocusX(), detector.getFocusY(), detector.getEventTime());
  }

  public void onScalingBegin(ScalingGestureDetector detector)
  {
    // Each gesture restarts from ratio 1 and has to cross the threshold again.
    this.scalingStarted = false;
    this.ratio = 1.0F;
    this.originalRatio = this.ratio;
  }

  public void onScalingEnd(ScalingGestureDetector detector)
  {
    if (this.scalingStarted)
      this.touchListener.mNavigationSystem.MapControlStopZooming(this.ratio, detector.getFocusX(), detector.getFocusY(), detector.getEventTime());
  }
}
