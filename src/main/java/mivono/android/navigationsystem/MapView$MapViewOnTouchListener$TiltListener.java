/*
 * Maps tilt gesture callbacks onto the navigation system's two-touch pan. When a tilt begins, it
 * ends the one-finger pan and cancels the zoom and rotation detectors, then starts the two-touch
 * pan. Each update and the end pass the detector's focus point and event time through unchanged.
 */
package mivono.android.navigationsystem;

class MapView$MapViewOnTouchListener$TiltListener
  implements TiltGestureDetector.OnTiltGestureListener
{
  final MapView$MapViewOnTouchListener touchListener;

  MapView$MapViewOnTouchListener$TiltListener(MapView$MapViewOnTouchListener listener)
  {
    this.touchListener = listener;
  }

  public void onTilt(TiltGestureDetector detector)
  {
    float focusX = detector.getFocusX();
    float focusY = detector.getFocusY();
    this.touchListener.mNavigationSystem.MapControlUpdateTwoTouchesPan(focusX, focusY, detector.getEventTime());
  }

  public void onTiltBegin(TiltGestureDetector detector)
  {
    // TOUCH_CANCEL, the value that onPanningFinished sends for a cancel, ends any one-finger pan at
    // the last touch point before the two-touch pan starts.
    this.touchListener.mNavigationSystem.OnMapTouch(this.touchListener.mLastTouchPoint.x, this.touchListener.mLastTouchPoint.y, detector.getEventTime(), NavigationSystem.TOUCH_CANCEL);
    // With the state at Waiting, onTouch treats no move or up as part of a pan until the next
    // ACTION_DOWN.
    this.touchListener.mPanningState = MapView$PanningState.Waiting;
    // The zoom and rotation detectors are cancelled so the two fingers drive only the two-touch
    // pan.
    this.touchListener.mScalingDetector.cancel();
    this.touchListener.mRotationDetector.cancel();
    float focusX = detector.getFocusX();
    float focusY = detector.getFocusY();
    this.touchListener.mNavigationSystem.MapControlStartTwoTouchesPan(focusX, focusY, detector.getEventTime());
  }

  public void onTiltEnd(TiltGestureDetector detector)
  {
    float focusX = detector.getFocusX();
    float focusY = detector.getFocusY();
    this.touchListener.mNavigationSystem.MapControlStopTwoTouchesPan(focusX, focusY, detector.getEventTime());
  }
}
