/*
 * Holds the title, subtitle, numeric type and click listener of one entry and exposes them as a
 * Countable. The constructor throws on a null title, subtitle or listener, and isEnabled always
 * returns false.
 */
package nl.talririx.views;

import kotlin.jvm.internal.Intrinsics;
import nl.talririx.adapter.items.Countable;

public final class ActionItem implements Countable {
    public String titleText;
    public String subtitleText;
    public int type;
    public android.view.View.OnClickListener onClickListener;

    public ActionItem(String titleText, String subtitleText, int type, android.view.View.OnClickListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(titleText, "titleText");
        Intrinsics.checkParameterIsNotNull(subtitleText, "subtitleText");
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.type = type;
        this.onClickListener = onClickListener;
    }



    @Override
    public final int getCurrent() {
        return 900;
    }

    @Override
    public final int getMax() {
        // Two items with equal titles return the same value here, because it is taken from
        // titleText.hashCode().
        return titleText.hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
