/*
 * BaseItem carrying a ReactionEmoji, with getMax built from the icon instead of the key.
 */
package nl.talririx.models.items.image;

import nl.talririx.models.types.ReactionEmoji;

public final class IconItem extends BaseItem {

    public ReactionEmoji icon;

    public IconItem(String key, ReactionEmoji icon) {
        super(key);
        this.icon = icon;
    }

    public IconItem(ReactionEmoji icon) {
        this(null, icon);
    }

    @Override
    public final int getMax() {
        // Never reads key, so the null key set by the one-argument constructor raises no exception
        // here; a null icon throws.
        return super.hashCode() | icon.ordinal();
    }
}
