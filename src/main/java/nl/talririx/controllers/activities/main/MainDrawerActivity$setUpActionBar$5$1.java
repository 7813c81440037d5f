/*
 * Delayed task posted by the hamburger touch listener. When it runs, it replaces the hamburger
 * image with the icon the mapper returns for the easter egg action.
 */
package nl.talririx.controllers.activities.main;

import android.widget.ImageView;

import nl.talririx.ViewIds;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.IndicatorIconMapper;

final class MainDrawerActivity$setUpActionBar$5$1 implements Runnable {
    final MainDrawerActivity$setUpActionBar$5 outer;

    MainDrawerActivity$setUpActionBar$5$1(MainDrawerActivity$setUpActionBar$5 touchListener) {
        // Keeps the touch listener so the task can reach that listener's activity and its cached
        // views.
        this.outer = touchListener;
    }

    @Override
    public final void run() {
        ((ImageView) this.outer.activity._$_findCachedViewById(ViewIds.menuHamburger)).setImageResource(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.HAMBURGER_EASTER_EGG));
    }
}
