/*
 * Horizontal gauge drawn in three layers: a rounded track filled with a left-to-right colour
 * gradient, a half-transparent dark bar covering the track up to the current fraction, and a
 * pointer bitmap centred on that fraction. All drawing objects are built in a one-time global
 * layout callback once the size is known. Until then width and height stay -1 and onDraw draws
 * nothing. setValue turns a percentage into the fraction, rebuilds the fill rectangle and asks for
 * a redraw.
 */
package nl.talririx.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.util.DimensionUtils;

public class Barometer extends View {
    /**
     * -1 means not yet laid out; onDraw checks it before using the paint, rectangles and bitmap
     * created in the layout callback.
     */
    int width = -1;
    int height = -1;
    /**
     * Inset of the track and fill from the top and bottom edges, in pixels.
     */
    int verticalPadding = DimensionUtils.dpToPx(15);

    Paint paint;
    Shader gradient;
    Path clipPath;

    RectF  trackRect;
    private RectF fillRect;
    Bitmap pointerBitmap;

    /**
     * Subtracted from the view height to get the side of the square box the pointer bitmap is
     * scaled into.
     */
    int pointerMargin = DimensionUtils.dpToPx(14);

    /**
     * Fixed y position, in pixels, at which the pointer bitmap is drawn.
     */
    private int pointerTop = DimensionUtils.dpToPx(9);

    /**
     * Starts at mid-scale until setValue is called.
     */
    private float fraction = 0.5f;

    public Barometer(Context context) {
        super(context);
        init();
    }

    public Barometer(Context context, AttributeSet atrs) {
        super(context, atrs);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // ensures it is called only once
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Size is read here because it is known only after layout; since the listener
                // removes itself, later size changes are not picked up.
                width = getWidth();
                height = getHeight();
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);

                clipPath = new Path();

                trackRect = new RectF(0, verticalPadding, width, height - verticalPadding);

                // The gradient spans the full width with stops at 0, 0.25, 0.5 and 1, so the
                // colour at any point depends only on its x position.
                gradient = new LinearGradient(0, 0, width, 0, new int[]{Color.parseColor("#4bd048"), Color.parseColor("#a8d048"), Color.parseColor("#ffaa2b"), Color.parseColor("#fa3b3b")}, new float[]{0f, 0.25f, 0.5f, 1f}, Shader.TileMode.CLAMP);

                // Rebuilt here so the fill uses the real width; a setValue before layout computed
                // it with width -1.
                updateFill();

                Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.barometer_pointer);
                // The target box is square, with each side equal to the height minus
                // pointerMargin, and CENTER keeps the bitmap's aspect ratio inside it. E.g. a 60
                // px high view with a 42 px margin gives an 18 by 18 box.
                int newHeight = height - pointerMargin;
                int newWidth = height - pointerMargin;
                Matrix matrix = new Matrix();
                matrix.setRectToRect(new RectF(0, 0, original.getWidth(), original.getHeight()), new RectF(0, 0, newWidth, newHeight), Matrix.ScaleToFit.CENTER);
                pointerBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            }
        });
    }

    final void updateFill() {
        fillRect = new RectF(0, verticalPadding, width * fraction, height - verticalPadding);
    }

    /**
     * Sets the value that the barometer should reflect.
     *
     * @param value to display, as percent.
     */
    public final void setValue(int value) {
        // Integer percent to fraction, e.g. 40 gives 0.4 and a fill 0.4 of the width wide; the
        // value is not clamped to 0..100.
        fraction = value / 100f;
        this.updateFill();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until the layout callback has run, while paint, rectangles and bitmap are
        // still null.
        if (width == -1 || height == -1) {
            return;
        }

        // The save and restore confine the clip to the track and fill, so the pointer drawn
        // afterwards is not cut by the rounded shape.
        canvas.save();

        // The float-bounds Path.addRoundRect needs API 21, so older devices draw the track with
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipPath.reset();
            // A 100 px corner radius rounds both ends of the track.
            clipPath.addRoundRect(0, verticalPadding, canvas.getWidth(), canvas.getHeight() - verticalPadding, 100f, 100f, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        paint.setColor(Color.BLACK);
        paint.setShader(gradient);
        canvas.drawRect(trackRect, paint);
        // The shader is cleared so the next fill uses the plain colour set below.
        paint.setShader(null);

        // Half-transparent black darkens the gradient from the left edge up to the current
        // fraction.
        paint.setColor(Color.argb(128, 0, 0, 0));
        canvas.drawRect(fillRect, paint);

        canvas.restore();

        paint.setColor(Color.BLACK);
        // Subtracting half the bitmap width centres the pointer on the fraction's x, e.g. width
        // 300, fraction 0.5 and an 18 px bitmap give x 141.
        canvas.drawBitmap(pointerBitmap, (width * fraction) - (pointerBitmap.getWidth() / 2), pointerTop, paint);

    }
}
