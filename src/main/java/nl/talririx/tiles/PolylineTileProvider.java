/*
 * Renders polylines into transparent 512x512 map tiles. The constructor merges every input point
 * into one line; modes 0 and 2 draw only that merged line in a single colour, other modes draw
 * each polyline in its own colour. getTile projects each LatLng to tile pixels through
 * MercatorProjection, strokes an optional black shadow beneath the lines, then encodes the bitmap
 * to bytes. The drawing methods are synchronized because both Paint objects are shared across tile
 * requests.
 */
package nl.talririx.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.util.Collections;
import java.util.List;

import nl.talririx.models.data.projection.PixelPoint;
import nl.talririx.models.data.projection.MercatorProjection;
import nl.talririx.models.types.BooleanFlagChecker;
import nl.talririx.util.BitmapUtil;

public final class PolylineTileProvider implements TileProvider {
    private static final int routeColor = Color.parseColor("#007fe8");
    private static final int greyColor = Color.parseColor("#c0c0c0");
    /**
     * linePaint's colour is reset for every polyline, so concurrent drawing would mix colours
     * without the synchronized methods.
     */
    private final Paint linePaint = new Paint();
    private final Paint shadowPaint = new Paint();
    private final int mode;
    private final PolylineOptions mergedOptions;
    private final List<PolylineOptions> polylines;

    public PolylineTileProvider(List<PolylineOptions> polylines, int passedMode) {
        this.mode = passedMode;
        configurePaint(this.linePaint, 7);
        configurePaint(this.shadowPaint, 10);
        // -16777216 is opaque black (0xFF000000); at width 10 against the line's 7 it leaves a 1.5
        // px border on each side.
        this.shadowPaint.setColor(-16777216);
        this.mergedOptions = new PolylineOptions();
        for (PolylineOptions options : polylines) {
            // Points are concatenated in list order, so with lists [A,B] and [C] the merged line
            // runs A,B,C and joins B to C.
            this.mergedOptions.addAll(options.getPoints());
        }
        // Modes 0 and 2 draw all points as one single-coloured line
        if (this.mode == 0 || this.mode == 2) {
            PolylineOptions polylineOptions = this.mergedOptions;
            int i = greyColor;
            // Mode 0 gets the route colour, mode 2 grey.
            if (passedMode == 0) {
                i = routeColor;
            }
            polylineOptions.color(i);
            this.polylines = Collections.singletonList(this.mergedOptions);
            return;
        }
        // Other modes draw from the caller's list as given, keeping each polyline's own colour.
        this.polylines = polylines;
    }

    @Override
    public final Tile getTile(int x, int y, int zoom) {
        MercatorProjection projection = new MercatorProjection(x, y, zoom);
        // A new bitmap per tile, cleared to transparent, so areas with no line stay see-through.
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 512, 512);
        drawTile(canvas, projection, x, y);
        byte[] tileImage = BitmapUtil.toByteArray(bitmap);
        // The encoded bytes already hold the image, so the bitmap's pixels can be freed at once.
        bitmap.recycle();
        return new Tile(512, 512, tileImage);
    }

    private synchronized void drawTile(Canvas canvas, MercatorProjection projection, int tilex, int tiley) {
        // The shadow goes first, from the merged line, so the thinner line strokes cover its
        // middle and only the edges show.
        if (BooleanFlagChecker.isBooleanValue(this.mode)) {
            drawShadow(this.mergedOptions.getPoints(), canvas, projection, tilex, tiley);
        }
        for (PolylineOptions polyline : this.polylines) {
            drawPolyline(polyline.getPoints(), polyline.getColor(), canvas, projection, tilex, tiley);
        }
    }

    private synchronized void drawPolyline(List<LatLng> polyline, int color, Canvas canvas, MercatorProjection projection, int tilex, int tiley) {
        Path path = toPath(polyline, projection, tilex, tiley);
        // In mode 1 green and black segments are drawn in the route colour
        if (1 == this.mode && (Integer.toHexString(color).equals("ff33cc00") || Integer.toHexString(color).equals("ff000000"))) {
            color = routeColor;
        }
        this.linePaint.setColor(color);
        // Clears any colour filter so the colour set above is drawn unchanged.
        this.linePaint.setColorFilter(null);
        canvas.drawPath(path, this.linePaint);
    }

    private synchronized void drawShadow(List<LatLng> polyline, Canvas canvas, MercatorProjection projection, int tilex, int tiley) {
        canvas.drawPath(toPath(polyline, projection, tilex, tiley), this.shadowPaint);
    }

    private static Path toPath(List<LatLng> polyline, MercatorProjection projection, int tilex, int tiley) {
        // The first point starts the path with moveTo; without it the path would draw a line from
        // the origin.
        boolean first = true;
        Path path = new Path();
        for (LatLng latLng : polyline) {
            // A fresh PixelPoint seeded with the tile coordinates is filled in for every point.
            PixelPoint pixels = new PixelPoint(tilex, tiley);
            // Points off this tile still extend the path; the clip set in getTile cuts off
            // anything outside 0..512, and an empty list yields an empty path.
            projection.toPixels(latLng, pixels);
            if (first) {
                path.moveTo((float) pixels.x, (float) pixels.y);
                first = false;
            } else {
                path.lineTo((float) pixels.x, (float) pixels.y);
            }
        }
        return path;
    }

    /**
     * Round caps, anti-aliasing and dithering give both the line and the shadow smooth ends and
     * edges.
     */
    private static void configurePaint(Paint borderPaint, int borderWidth) {
        borderPaint.setStrokeWidth((float) borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
    }
}
