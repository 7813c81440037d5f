/*
 * Maps each NavigationAction to a drawable resource id. The night-mode close and back actions get
 * their own black icons.
 */
package nl.talririx.util;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.models.types.NavigationAction;

public final class IndicatorIconMapper {
    public static final IndicatorIconMapper INSTANCE = new IndicatorIconMapper();

    private IndicatorIconMapper() {
    }

    public static int getIconResource(NavigationAction navigationAction) {
        // Rejects a null action with an exception naming the parameter "indicator".
        Intrinsics.checkParameterIsNotNull(navigationAction, "indicator");
        switch (navigationAction) {
            case CLOSE:
                return R.drawable.ic_action_close;
            case BACK:
                return R.drawable.ic_arrow_back;
            case HOME:
                return R.drawable.ic_menu;
            case NIGHTMODE_CLOSE:
                return R.drawable.ic_close_black;
            case NIGHTMODE_BACK:
                return R.drawable.ic_arrow_back_black;
            case HAMBURGER_EASTER_EGG:
                return R.drawable.ic_hamburger_emoji;
            default:
                // Any constant added to NavigationAction without a case here ends up in this
                // branch and throws.
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
