/*
 * Creates ActionMenuHelper instances through a static method that keeps the passed Context;
 * setActivity must still be called before any menu is inflated.
 */
package nl.talririx.managers.menu;

import android.content.Context;

public final class ActionMenuHelperFactory extends ActionMenuHelper {

    private Context context;

    private ActionMenuHelperFactory(Context context) {
        this.context = context;

    }

    public static ActionMenuHelperFactory create(Context context) {
        return new ActionMenuHelperFactory(context);
    }

}
