/*
 * BaseItem that also carries a Bitmap; getMax and the fixed values come from BaseItem.
 */
package nl.talririx.models.items.image;

import android.graphics.Bitmap;

public final class BitmapItem extends BaseItem {

    public Bitmap bitmap;

    public BitmapItem(String key, Bitmap bitmap) {
        super(key);
        this.bitmap = bitmap;
    }
}
