package nl.talririx.gesture;

public final class TouchState {
    public boolean active = false;
    public int pointerId;
    public int pointerIndex;
    public TouchStateListener listener;
    public float x;
    public float y;
    public float startX;
    public float startY;
    public float distance;
    /**
     * Two-finger rotation: the tracked pointers (-1 when none), where they started and the angle
     * turned since then, in degrees.
     */
    public int firstPointerId = -1;
    public int secondPointerId = -1;
    public float firstStartX;
    public float firstStartY;
    public float secondStartX;
    public float secondStartY;
    public float rotationAngle;
    public boolean rotationStarted = false;

    /**
     * A pointer id and index of -1 mean no pointer is tracked yet.
     */
    public TouchState(TouchStateListener listener) {
        this.listener = listener;
        this.pointerId = -1;
        this.pointerIndex = -1;
    }

    /**
     * Clears active only when a listener is set. The listener is not called here.
     */
    public final void deactivate() {
        TouchStateListener l = this.listener;
        if (l != null && this.active) {
            this.active = false;
        }
    }

    /**
     * Ends a rotation gesture, so the next rotation reports to the listener again.
     */
    public final void finishRotation() {
        this.rotationStarted = false;
        this.rotationAngle = 0f;
    }
}
