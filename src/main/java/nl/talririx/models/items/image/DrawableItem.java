/*
 * BaseItem that also carries a Drawable, inheriting its key-based getMax and fixed values.
 */
package nl.talririx.models.items.image;

import android.graphics.drawable.Drawable;

public final class DrawableItem extends BaseItem {

    public Drawable drawable;

    public DrawableItem(String key, Drawable drawable) {
        super(key);
        this.drawable = drawable;
    }
}
