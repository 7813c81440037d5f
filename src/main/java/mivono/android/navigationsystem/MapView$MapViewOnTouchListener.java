/*
 * Turns touch events on the map surface into calls on the navigation system. onTouch gives each
 * event to the tilt detector first, and that detector keeps the event while a tilt is in progress.
 * Otherwise the event goes to the platform gesture detector (taps, double taps, long presses on
 * markers or the map), then to the zoom and rotation detectors, and last to a pan state machine.
 * The pan tracks up to two pointer ids and reports the averaged pointer position as TOUCH_DOWN,
 * TOUCH_MOVE, then TOUCH_UP or TOUCH_CANCEL. It keeps an offset so the reported point does not
 * jump when fingers are added or lifted, and the three nested listeners read and write its
 * package-private fields.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class MapView$MapViewOnTouchListener
  implements View.OnTouchListener
{
  /**
   * -1 marks a pointer slot with no pointer tracked.
   */
  private static final int INVALID_POINTER_ID = -1;
  private final String LOG_TAG = MapView$MapViewOnTouchListener.class.getSimpleName();
  NavigationSystem mNavigationSystem;
  private int mFirstPointerId;
  private int mSecondPointerId;
  /**
   * Last position sent as a pan touch, with the offset already applied; the tilt listener also
   * uses it to cancel the pan.
   */
  PointF mLastTouchPoint = new PointF();
  /**
   * Gap between the averaged pointer position and mLastTouchPoint, measured when the pointer count
   * changes and subtracted from later focus points. Example: with the last point at (100,100), a
   * second finger lands at (200,100), the focus is (150,100) and the offset (50,0); a move to
   * focus (152,100) is then sent as (102,100).
   */
  PointF mFocusPointOffset = new PointF();
  private GestureDetectorCompat mGestureDetector;
  ScalingGestureDetector mScalingDetector;
  RotationGestureDetector mRotationDetector;
  /**
   * Null while tilt gestures are disabled; each reader in this code checks for null first.
   */
  TiltGestureDetector mTiltDetector;
  MapView$PanningState mPanningState = MapView$PanningState.Waiting;
  /**
   * 0 means no marker is held pressed, matching the 0 that getMarkerIdAtScreenPosition returns
   * when no marker is hit.
   */
  private long mSelectedUserMarkerId = 0L;

  public MapView$MapViewOnTouchListener(Context context, NavigationSystem navigationSystem)
  {
    this.mNavigationSystem = navigationSystem;
    this.mFirstPointerId = INVALID_POINTER_ID;
    this.mSecondPointerId = INVALID_POINTER_ID;
    this.mScalingDetector = new ScalingGestureDetector(new MapView$MapViewOnTouchListener$ScalingListener(this));
    this.mRotationDetector = new RotationGestureDetector(new MapView$MapViewOnTouchListener$RotationListener(this));
    // The tilt detector is always built here; setTiltGestureEnabled may drop it later.
    this.mTiltDetector = new TiltGestureDetector(new MapView$MapViewOnTouchListener$TiltListener(this));
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener()
    {
      public boolean onDown(MotionEvent event)
      {
        return false;
      }

      public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY)
      {
        return false;
      }

      // A long press goes to the marker under the finger if there is one, otherwise to the map at
      // that point, truncated to whole pixels.
      public void onLongPress(MotionEvent event)
      {
        Point point = new Point((int)event.getX(), (int)event.getY());
        long markerId = MapView$MapViewOnTouchListener.this.mNavigationSystem.getMarkerIdAtScreenPosition(point, true);
        if (markerId != 0L)
        {
          MapView$MapViewOnTouchListener.this.mNavigationSystem.OnUserItemLongPress(markerId);
          return;
        }
        MapView$MapViewOnTouchListener.this.mNavigationSystem.OnLongPressOnMap(point);
      }

      public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY)
      {
        return false;
      }

      public void onShowPress(MotionEvent event)
      {
      }

      public boolean onSingleTapUp(MotionEvent event)
      {
        return false;
      }
    };
    GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener()
    {
      public boolean onDoubleTap(MotionEvent event)
      {
        Point point = new Point((int)event.getX(), (int)event.getY());
        MapView$MapViewOnTouchListener.this.mNavigationSystem.OnDoubleTapOnMap(point);
        return false;
      }

      public boolean onDoubleTapEvent(MotionEvent event)
      {
        return false;
      }

      // Runs only once the tap is known not to start a double tap; a marker hit reports a click
      // and returns true, otherwise the tap goes to the map.
      public boolean onSingleTapConfirmed(MotionEvent event)
      {
        Point point = new Point((int)event.getX(), (int)event.getY());
        long markerId = MapView$MapViewOnTouchListener.this.mNavigationSystem.getMarkerIdAtScreenPosition(point, true);
        if (markerId != 0L)
        {
          MapView$MapViewOnTouchListener.this.mNavigationSystem.OnUserItemClicked(markerId);
          return true;
        }
        MapView$MapViewOnTouchListener.this.mNavigationSystem.OnSingleTapOnMap(point);
        return false;
      }
    };
    this.mGestureDetector = new GestureDetectorCompat(context, gestureListener);
    this.mGestureDetector.setOnDoubleTapListener(doubleTapListener);
  }

  void setTiltGestureEnabled(boolean enabled)
  {
    // Acts only when the requested state differs from the current one, so enabling twice keeps the
    // existing detector and its gesture state.
    if (enabled != (this.mTiltDetector != null))
    {
      TiltGestureDetector tiltDetector = null;
      if (enabled)
        tiltDetector = new TiltGestureDetector(new MapView$MapViewOnTouchListener$TiltListener(this));
      this.mTiltDetector = tiltDetector;
    }
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    // While a tilt is in progress the event stops here, so taps, zoom, rotation and pan see none
    // of it.
    if (this.mTiltDetector != null)
    {
      this.mTiltDetector.onTouchEvent(event);
      if (this.mTiltDetector.isInProgress())
        return true;
    }
    // The gesture detector's result is ignored because its callbacks report to the navigation
    // system directly, and onTouch always returns true.
    this.mGestureDetector.onTouchEvent(event);
    this.mScalingDetector.onTouchEvent(event);
    this.mRotationDetector.onTouchEvent(event);
    boolean panning = false;
    // A pan is active from ACTION_DOWN (Started) until onPanningFinished or a tilt sets the state
    // to Waiting.
    if ((this.mPanningState == MapView$PanningState.Started) || (this.mPanningState == MapView$PanningState.InProgress))
      panning = true;
    PointF focusPoint;
    switch (event.getActionMasked())
    {
    // Down: this stops inertia, clears the offset, starts tracking the first pointer, sends
    // TOUCH_DOWN and presses any marker underneath.
    case MotionEvent.ACTION_DOWN:
      this.mNavigationSystem.StopMapInertia();
      this.mFocusPointOffset.set(0.0F, 0.0F);
      Point point = new Point((int)event.getX(), (int)event.getY());
      // Tracking restarts with this pointer as the first and no second, whatever an earlier
      // gesture left behind.
      this.mFirstPointerId = event.getPointerId(event.getActionIndex());
      this.mSecondPointerId = INVALID_POINTER_ID;
      this.mLastTouchPoint.x = event.getX(event.getActionIndex());
      this.mLastTouchPoint.y = event.getY(event.getActionIndex());
      this.mNavigationSystem.OnMapTouch(this.mLastTouchPoint.x, this.mLastTouchPoint.y, event.getEventTime(), NavigationSystem.TOUCH_DOWN);
      this.mPanningState = MapView$PanningState.Started;
      // The pressed marker is kept so ACTION_UP or ACTION_CANCEL can unpress it.
      this.mSelectedUserMarkerId = this.mNavigationSystem.getMarkerIdAtScreenPosition(point, true);
      if (this.mSelectedUserMarkerId != 0L)
        this.mNavigationSystem.OnUserItemPressed(this.mSelectedUserMarkerId);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // On ACTION_UP the lifting finger is usually the only pointer left, so the focus point is
      // its position.
      if (panning)
        onPanningFinished(event, calculateFocusPoint(event));
      // The marker is unpressed even when no pan was running, and the id goes back to 0 so it is
      // unpressed only once.
      if (this.mSelectedUserMarkerId != 0L)
      {
        this.mNavigationSystem.OnUserItemUnpressed(this.mSelectedUserMarkerId);
        this.mSelectedUserMarkerId = 0L;
      }
      break;
    case MotionEvent.ACTION_MOVE:
      // Moves are sent only while the first tracked pointer is still in the event.
      if ((panning) && (event.findPointerIndex(this.mFirstPointerId) != -1))
      {
        focusPoint = calculateFocusPoint(event);
        focusPoint.x -= this.mFocusPointOffset.x;
        focusPoint.y -= this.mFocusPointOffset.y;
        // Subtracting the offset keeps the reported point continuous with mLastTouchPoint after a
        // finger was added or lifted.
        this.mNavigationSystem.OnMapTouch(focusPoint.x, focusPoint.y, event.getEventTime(), NavigationSystem.TOUCH_MOVE);
        this.mPanningState = MapView$PanningState.InProgress;
        this.mLastTouchPoint = focusPoint;
      }
      break;
    case MotionEvent.ACTION_POINTER_DOWN:
      focusPoint = calculateFocusPoint(event);
      // A new finger shifts the average, and the offset absorbs that shift so the next move does
      // not jump.
      this.mFocusPointOffset.x = (focusPoint.x - this.mLastTouchPoint.x);
      this.mFocusPointOffset.y = (focusPoint.y - this.mLastTouchPoint.y);
      // Only the first extra finger is tracked; a third pointer leaves both ids as they are.
      if (this.mSecondPointerId == INVALID_POINTER_ID)
        this.mSecondPointerId = event.getPointerId(event.getActionIndex());
      break;
    case MotionEvent.ACTION_POINTER_UP:
      if (panning)
      {
        // The lifting pointer is still in the event, so it is excluded to get the focus of the
        // fingers that stay down.
        focusPoint = calculateFocusPoint(event, event.getActionIndex());
        this.mFocusPointOffset.x = (focusPoint.x - this.mLastTouchPoint.x);
        this.mFocusPointOffset.y = (focusPoint.y - this.mLastTouchPoint.y);
        int pointerId = event.getPointerId(event.getActionIndex());
        // If the first finger lifts, the second takes its place; the pan ends only when neither
        // tracked id is left.
        if (this.mFirstPointerId == pointerId)
        {
          this.mFirstPointerId = this.mSecondPointerId;
          this.mSecondPointerId = INVALID_POINTER_ID;
        }
        else if (this.mSecondPointerId == pointerId)
        {
          this.mSecondPointerId = INVALID_POINTER_ID;
        }
        if ((this.mFirstPointerId == INVALID_POINTER_ID) && (this.mSecondPointerId == INVALID_POINTER_ID))
          onPanningFinished(event, focusPoint);
      }
      break;
    default:
      break;
    }
    return true;
  }

  private void onPanningFinished(MotionEvent event, PointF lastTouchPoint)
  {
    this.mFirstPointerId = INVALID_POINTER_ID;
    this.mSecondPointerId = INVALID_POINTER_ID;
    // The passed point itself is stored, not copied, and is then shifted back by the offset.
    this.mLastTouchPoint = lastTouchPoint;
    this.mLastTouchPoint.x -= this.mFocusPointOffset.x;
    this.mLastTouchPoint.y -= this.mFocusPointOffset.y;
    float x = this.mLastTouchPoint.x;
    float y = this.mLastTouchPoint.y;
    long eventTime = event.getEventTime();
    int touchAction;
    // Only a plain up is reported as TOUCH_UP; any other action, including a pointer-up (whose action
    // carries the index), is reported as TOUCH_CANCEL.
    if (event.getAction() == MotionEvent.ACTION_UP)
      touchAction = NavigationSystem.TOUCH_UP;
    else
      touchAction = NavigationSystem.TOUCH_CANCEL;
    // Reports where the pan ended, then resets the state to Waiting.
    this.mNavigationSystem.OnMapTouch(x, y, eventTime, touchAction);
    this.mPanningState = MapView$PanningState.Waiting;
  }

  private PointF calculateFocusPoint(MotionEvent event)
  {
    // -1 excludes no pointer.
    return calculateFocusPoint(event, -1);
  }

  // Averages the positions of all pointers except the one at excludedIndex (none if negative)
  private PointF calculateFocusPoint(MotionEvent event, int excludedIndex)
  {
    PointF focusPoint = new PointF();
    int count = 0;
    for (int index = 0; index < event.getPointerCount(); index++)
    {
      if ((excludedIndex >= 0) && (index == excludedIndex))
        continue;
      focusPoint.offset(event.getX(index), event.getY(index));
      count++;
    }
    // If every pointer is excluded, count stays 0 and the point stays (0,0), so there is no
    // division by zero.
    if (count != 0)
    {
      focusPoint.x /= count;
      focusPoint.y /= count;
    }
    return focusPoint;
  }
}
