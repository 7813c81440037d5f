/*
 * Shows either a literal text or a string resource id as a list row, with getMax hashing whichever
 * is present.
 */
package nl.talririx.models.list.menu;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;

public final class FeedbackListItem implements Countable {
    public String text;
    public Integer textResId;

    /**
     * Leaves text null, so getMax falls back to hashing the resource id.
     */
    public FeedbackListItem() {
        this.textResId = Integer.valueOf(R.string.nav_feedback);
    }

    public FeedbackListItem(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.text = text;
    }

    @Override
    public final int getMax() {
        String str = this.text;
        if (str != null) {
            return str.hashCode();
        }
        Integer num = this.textResId;
        // Reached only when both fields are null; throwNpe raises NullPointerException.
        if (num == null) {
            Intrinsics.throwNpe();
        }
        return num.hashCode();
    }

    @Override
    public final int getCurrent() {
        return 703;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
