/*
 * Shows a fragment by asking the given FragmentListener to make it visible.
 */
package nl.talririx.fragment;

import android.support.v4.app.Fragment;

public final class FragmentHelper {

    public static void showFragment(FragmentListener listener, Fragment fragment) {
        listener.setFragmentVisible(fragment, true);
    }

}
