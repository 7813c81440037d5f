/*
 * Keeps two navigation buses, one carrying DirectionInfo updates and one carrying a Boolean for
 * navigation SDK initialization. Each getter creates its bus on the first call and returns the
 * stored instance afterward, so publishers and subscribers meet on the same object.
 */
package nl.talririx.fmcore.models.bus;

import nl.talririx.fmcore.models.data.navigation.DirectionInfo;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class NavigationBuses {

    private static EventBus<DirectionInfo> newNavigationDirectionBus;
    private static EventBus<Boolean> navigationSdkInitialized;

    public static EventBus<DirectionInfo> getNewNavigationDirectionBus() {
        if (newNavigationDirectionBus == null) {
            newNavigationDirectionBus = new EventBus<>("NewNavigationDirectionBus");
        }
        return newNavigationDirectionBus;
    }

    public static EventBus<Boolean> getNavigationSdkInitialized() {
        if (navigationSdkInitialized == null) {
            navigationSdkInitialized = new EventBus<>("NavigationSDKInitialized");
        }
        return navigationSdkInitialized;
    }
}
