/*
 * Receives each new direction from the bus that NavigationDirectionLayout subscribes it to, and
 * either hides that layout or hands the direction to applyDirection to be drawn.
 */
package nl.talririx.views;

import android.view.View;

import rx.functions.Action1;

import nl.talririx.fmcore.models.data.navigation.DirectionInfo;
import nl.talririx.fmcore.models.navigation.GuidanceDirection;

final class DirectionListener<T> implements Action1 {
    final NavigationDirectionLayout layout;

    DirectionListener(NavigationDirectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void call(Object value) {
        DirectionInfo newNavigationDirection = (DirectionInfo)value;
        // A NONE direction skips applyDirection entirely and makes the whole layout GONE.
        if (GuidanceDirection.NONE == newNavigationDirection.directionType) {
            this.layout.setVisibility(View.GONE);
        } else {
            NavigationDirectionLayout directionLayout = this.layout;
            NavigationDirectionLayout.applyDirection(directionLayout, newNavigationDirection);
        }

    }
}
