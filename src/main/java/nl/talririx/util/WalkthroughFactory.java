/*
 * Creates one of two walkthrough fragments, logging an analytics event on each call, and supplies
 * the main activity class.
 */
package nl.talririx.util;

import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.walkthrough.WalkthroughInfoFragment;
import nl.talririx.controllers.fragments.walkthrough.WalkthroughStartFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;

/**
 * Creates the walkthrough fragments and names the main activity.
 */
public class WalkthroughFactory {

    /**
     * true gives the start fragment and false the info fragment; a null argument throws
     * NullPointerException when unboxed.
     */
    public static BaseFragment createWalkthroughFragment(Boolean leftFragment) {
        AnalyticsKt.logEvent("walkthrough - screen");

        if (leftFragment) {
            return new WalkthroughStartFragment();
        } else {
            return new WalkthroughInfoFragment();
        }
    }

    public static Class getMainActivityClass() {
        return MainDrawerActivity.class;
    }
}
