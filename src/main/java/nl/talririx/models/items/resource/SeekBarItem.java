/*
 * Countable for a row with a fixed title and text colour, an optional icon and an enabled flag;
 * callers build it through the public constructor, which passes icon and enabled on, and getMax
 * comes from the fixed title, so every instance returns the same value.
 */
package nl.talririx.models.items.resource;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;

public final class SeekBarItem implements Countable {

    public final int titleRes;
    public final int textColorRes;
    public final Integer icon;
    public final int[] thumbDrawables;
    public final int[] trackDrawables;
    public final boolean enabled;

    private SeekBarItem(Integer icon, boolean enabled) {
        this.titleRes = R.string.show_advertisements;
        this.textColorRes = R.color.account_row_text_color;
        this.icon = icon;
        this.thumbDrawables = null;
        this.trackDrawables = null;
        this.enabled = enabled;

        // A thumb array that is set must hold exactly two entries: length 1 or 3 throws
        // IllegalArgumentException.
        if(this.thumbDrawables != null) {
            if(this.thumbDrawables.length < 2) {
                throw new IllegalArgumentException("ThumbDrawable should contain at least 2 items");
            } else if(this.thumbDrawables.length > 2) {
                throw new IllegalArgumentException("ThumbDrawable should not contain more than 2 items");
            }
        }

        // The track array follows the same two-entry rule, checked after the thumb array.
        if(this.trackDrawables != null) {
            if(this.trackDrawables.length < 2) {
                throw new IllegalArgumentException("TrackDrawables should contain at least 2 items");
            } else if(this.trackDrawables.length > 2) {
                throw new IllegalArgumentException("TrackDrawables should not contain more then 2 items");
            }
        }
    }

    // The extra byte only tells this constructor apart from the private one
    public SeekBarItem(Integer icon, boolean enabled, byte marker) {
        this(icon, enabled);
    }

    @Override
    public final int getMax() {
        // Integer.hashCode is the value itself, so this equals titleRes.
        return (Integer.valueOf(this.titleRes).hashCode());
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 2;
    }

}
