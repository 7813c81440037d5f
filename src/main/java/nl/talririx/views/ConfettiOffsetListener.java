/*
 * One-shot global layout listener that gives a ConfettiLayout's two emitters points a quarter and
 * three quarters across its width, then removes itself.
 */
package nl.talririx.views;

import android.view.ViewTreeObserver;

import nl.talririx.fmcore.util.DimensionUtils;

public final class ConfettiOffsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final int           offsetDp;
    final ConfettiLayout layout;

    public ConfettiOffsetListener(ConfettiLayout layout) {
        this.layout = layout;
        // This 25 plus the extra 25 added below places the point 50 dp above the layout's y, twice
        // the offset ConfettiLayout's own callback uses.
        this.offsetDp = 25;
    }

    @Override
    public final void onGlobalLayout() {
        int emitPositionY = (int) (this.layout.getY() - DimensionUtils.dpToPx(this.offsetDp + 25));

        ConfettiLayout.getLeftEmitter(this.layout).b(this.layout.getWidth() * 1 / 4, emitPositionY);
        ConfettiLayout.getRightEmitter(this.layout).b(this.layout.getWidth() * 3 / 4, emitPositionY);
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
