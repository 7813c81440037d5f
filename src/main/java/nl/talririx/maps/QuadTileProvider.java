/*
 * Serves each requested tile by asking a delegate provider for the four tiles of the next zoom
 * level and drawing them two by two into one 512-pixel bitmap, which is then encoded to bytes. The
 * delegate is queried for all four children on every call. Only when every child is NO_TILE is the
 * stitched image discarded and the delegate's own tile at the requested zoom returned.
 */
package nl.talririx.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import nl.talririx.util.BitmapUtil;

/**
 * Builds a 512px tile from the four child tiles of the next zoom level,
 * falling back to the delegate's own tile when none of them exist.
 */
public final class QuadTileProvider implements TileProvider {
    private Paint paint = new Paint();
    private TileProvider delegate;

    @Override
    public final Tile getTile(int x, int y, int zoom) {
        boolean hasTile;
        // The canvas starts fully transparent, so quadrants with no child tile stay empty.
        Bitmap result = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        result.eraseColor(0);
        Canvas canvas = new Canvas(result);
        // Child coordinates double: tile (3,5) at zoom 4 covers (6,10), (6,11), (7,10) and (7,11)
        // at zoom 5.
        int x2 = x * 2;
        int y2 = y * 2;
        Tile tile1 = this.delegate.getTile(x2, y2, zoom + 1);
        Tile tile2 = this.delegate.getTile(x2, y2 + 1, zoom + 1);
        Tile tile3 = this.delegate.getTile(x2 + 1, y2, zoom + 1);
        Tile tile4 = this.delegate.getTile(x2 + 1, y2 + 1, zoom + 1);
        // A null child still counts as present here, so it selects the stitched result even if
        // nothing gets drawn.
        if (tile1 != NO_TILE || tile2 != NO_TILE || tile3 != NO_TILE || tile4 != NO_TILE) {
            hasTile = true;
        } else {
            hasTile = false;
        }
        // Each drawn child is decoded from its bytes and recycled right after drawing, releasing
        // its pixels before the next decode.
        if (tile1 != NO_TILE && tile1 != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(tile1.data, 0, tile1.data.length);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
            bitmap.recycle();
        }
        if (tile2 != NO_TILE && tile2 != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(tile2.data, 0, tile2.data.length);
            // Offsets are 256 px: tile2 (y+1) goes bottom-left, tile3 (x+1) top-right and tile4
            // bottom-right, each drawn at its decoded size.
            canvas.drawBitmap(bitmap, 0.0f, 256.0f, this.paint);
            bitmap.recycle();
        }
        if (tile3 != NO_TILE && tile3 != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(tile3.data, 0, tile3.data.length);
            canvas.drawBitmap(bitmap, 256.0f, 0.0f, this.paint);
            bitmap.recycle();
        }
        if (tile4 != NO_TILE && tile4 != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(tile4.data, 0, tile4.data.length);
            canvas.drawBitmap(bitmap, 256.0f, 256.0f, this.paint);
            bitmap.recycle();
        }
        // The stitched bitmap is encoded and recycled before the hasTile check, so this work
        // happens even when the fallback tile is returned.
        byte[] out = BitmapUtil.toByteArray(result);
        result.recycle();
        if (hasTile) {
            return new Tile(512, 512, out);
        }
        return this.delegate.getTile(x, y, zoom);
    }

    public QuadTileProvider(TileProvider delegate) {
        this.delegate = delegate;
    }
}
