/*
 * Lets the user turn a wheel by dragging sideways and stores the chosen angle on a speed camera.
 * Touch moves rotate both this view and wheelLayout. applyRotation turns the angle into the
 * camera's distance and, when wheelLayout covers both directions, the opposite angle as its
 * radius. onDraw paints a faint disc ringed by dots. speedCam and wheelLayout are set from outside
 * before use.
 */
package nl.talririx.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.util.DimensionUtils;

public class RotationWheelView extends View implements View.OnTouchListener {

    public SpeedCam speedCam;
    public BothDirectionsLayout wheelLayout;

    private Paint dotPaint;
    /**
     * Null while no drag is in progress; set on ACTION_DOWN and cleared on ACTION_UP.
     */
    private Float touchStartX;
    private Float startRotation;

    public RotationWheelView(Context context) {
        super(context);
        initPaint();
    }

    public RotationWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint(){
        setOnTouchListener(this);

        dotPaint = new Paint();
        dotPaint.setColor(getResources().getColor(R.color.primaryColor));
        dotPaint.setAntiAlias(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN reads wheelLayout, so it must be set before the first touch.
                touchStartX = event.getRawX();
                startRotation = wheelLayout.getRotation();
                break;
            case MotionEvent.ACTION_UP:
                touchStartX = null;
                startRotation = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if(touchStartX != null && startRotation != null) {
                    float deltaX = touchStartX - event.getRawX();
                    if(startRotation == null) startRotation = 0f;
                    // Four pixels of sideways movement make one degree, and moving left raises the
                    // angle. Example: rotation 30 at touch down, finger moves from x 500 to 420,
                    // deltaX is 80, new rotation is 50.
                    float newRotation = startRotation + (deltaX / 4);
                    setRotation(newRotation);
                    applyRotation(newRotation);
                }
                break;
        }

        // Every event is consumed, so this view keeps the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getMeasuredWidth();
        int centerY = getMeasuredHeight();

        dotPaint.setAlpha(10);
        // The center is half the measured width and height. The ring radius is half the width less
        // 40 dp, so it depends on the width alone.
        canvas.drawCircle(centerX / 2, centerY / 2, (centerX / 2) - DimensionUtils.dpToPx(40), dotPaint);

        double radius = (centerX / 2) - DimensionUtils.dpToPx(40);
        double angle = 0.0d;

        int smallDotSize = DimensionUtils.dpToPx(2);
        int largeDotSize = DimensionUtils.dpToPx(6);
        float dotX;
        float dotY;

        int state = 0;

        // 48 dots 7.5 degrees apart cover the full circle. state cycles 0, 1, 2, so every third
        // dot, starting at angle 0, is large (6 dp) and the rest are small (2 dp): 16 large and 32
        // small.
        for(int c = 0; c < 48.0d; c++){
            if(state == 0){
                dotPaint.setAlpha(200);
                dotX = (float) ((centerX / 2) + (radius * Math.cos((angle * Math.PI) / 180)));
                dotY = (float) ((centerY / 2) + (radius * Math.sin((angle * Math.PI) / 180)));
                canvas.drawCircle(dotX, dotY, largeDotSize, dotPaint);
            }else{
                dotPaint.setAlpha(255);
                dotX = (float) ((centerX / 2) + (radius * Math.cos((angle * Math.PI) / 180)));
                dotY = (float) ((centerY / 2) + (radius * Math.sin((angle * Math.PI) / 180)));
                canvas.drawCircle(dotX, dotY, smallDotSize, dotPaint);
            }

            angle += 7.5d;

            if(state == 2)
                state = 0;
            else
                state++;
        }
    }

    /**
     * A null value re-applies wheelLayout's current rotation, refreshing the camera fields without
     * a new angle. speedCam must be non-null whenever wheelLayout is.
     */
    public final void applyRotation(@Nullable Float value){
        if(wheelLayout == null) return;

        if(value == null)
            value = wheelLayout.getRotation();

        wheelLayout.setRotation(value);

        // Java's % keeps the sign, so negative results are shifted into 0 to 360; -30 gives 330.
        // The radius is the opposite direction: a value of -30 gives 150 % 360 = 150.
        float distance = value % 360f;
        if(distance < 0)
            distance = distance + 360f;

        speedCam.distance = distance;

        if(wheelLayout.bothDirections) {
            float radius = (value + 180f) % 360f;

            if(radius < 0)
                radius = radius + 360f;

            speedCam.radius = radius;
        }else{
            // With a single direction the radius is cleared to null.
            speedCam.radius = null;
        }

    }

}
