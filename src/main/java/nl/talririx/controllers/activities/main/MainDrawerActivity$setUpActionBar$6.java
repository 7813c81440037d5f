/*
 * Drawer listener that ties the hamburger icon's rotation to the drawer's slide and reports
 * opening and closing on the main drawer bus. The bus receives TRUE once the drawer is fully open
 * and FALSE once it is fully closed; state changes are ignored.
 */
package nl.talririx.controllers.activities.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.models.bus.MainDrawerBusProvider;

public final class MainDrawerActivity$setUpActionBar$6 implements DrawerLayout.DrawerListener {
    final MainDrawerActivity activity;

    MainDrawerActivity$setUpActionBar$6(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final void onDrawerSlide(View view, float slideOffset) {
        Intrinsics.checkParameterIsNotNull(view, "drawerView");
        ImageView imageView = (ImageView) this.activity._$_findCachedViewById(ViewIds.menuHamburger);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "menuHamburger");
        // The slide offset runs from 0 when closed to 1 when open, so the icon turns from 0 to 90
        // degrees; an offset of 0.5 gives 45.
        imageView.setRotation(90.0f * slideOffset);
    }

    @Override
    public final void onDrawerClosed(View view) {
        Intrinsics.checkParameterIsNotNull(view, "drawerView");
        MainDrawerBusProvider.getMainDrawerBus().post(Boolean.FALSE);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    @Override
    public final void onDrawerOpened(View view) {
        Intrinsics.checkParameterIsNotNull(view, "drawerView");
        MainDrawerBusProvider.getMainDrawerBus().post(Boolean.TRUE);
    }
}
