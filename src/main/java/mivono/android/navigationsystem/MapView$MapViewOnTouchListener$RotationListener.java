/*
 * Turns the rotation detector's angle into map rotation calls, but only after the angle reaches a
 * threshold. The angle at that moment becomes the zero point, so the rotation sent to the
 * navigation system starts at 0 and has the opposite sign of the detector's angle.
 */
package mivono.android.navigationsystem;

class MapView$MapViewOnTouchListener$RotationListener
  implements RotationGestureDetector.OnRotationGestureListener
{
  /**
   * Smallest absolute detector angle, in the detector's own units, at which a rotation starts.
   */
  private static final float ROTATION_THRESHOLD = 15.0F;
  final MapView$MapViewOnTouchListener touchListener;
  private boolean mRotationStarted;
  private float mRotationStartAngle;

  MapView$MapViewOnTouchListener$RotationListener(MapView$MapViewOnTouchListener listener)
  {
    this.touchListener = listener;
    this.mRotationStarted = false;
    this.mRotationStartAngle = 0.0F;
  }

  public void onRotation(RotationGestureDetector detector)
  {
    float focusX = detector.getFocusX();
    float focusY = detector.getFocusY();
    if ((!this.mRotationStarted) && (Math.abs(detector.getAngle()) >= ROTATION_THRESHOLD))
    {
      // A tilt in progress is cancelled once rotation starts.
      if (this.touchListener.mTiltDetector != null)
        this.touchListener.mTiltDetector.cancel();
      this.mRotationStarted = true;
      // Example: the angle first reaches 15, so 15 is stored; the update right after the start
      // sends 15 - 15 = 0, and a later angle of 40 is sent as 15 - 40 = -25.
      this.mRotationStartAngle = detector.getAngle();
      this.touchListener.mNavigationSystem.MapControlStartRotation(0.0F, focusX, focusY, detector.getEventTime());
    }
    if (this.mRotationStarted)
    {
      float negatedAngle = -detector.getAngle();
      float rotationAngle = this.mRotationStartAngle + negatedAngle;
      this.touchListener.mNavigationSystem.MapControlUpdateRotation(rotationAngle, focusX, focusY, detector.getEventTime());
    }
  }

  public void onRotationBegin(RotationGestureDetector detector)
  {
    // Each new gesture has to cross the threshold again before any rotation call is made.
    this.mRotationStarted = false;
  }

  public void onRotationEnd(RotationGestureDetector detector)
  {
    // A gesture that never crossed the threshold sends no stop call.
    if (!this.mRotationStarted)
      return;
    float focusX = detector.getFocusX();
    float focusY = detector.getFocusY();
    float rotationAngle = this.mRotationStartAngle - detector.getAngle();
    long eventTime = detector.getEventTime();
    this.touchListener.mNavigationSystem.MapControlStopRotation(rotationAngle, focusX, focusY, eventTime);
  }
}
