/*
 * Single callback that sets a given fragment visible or hidden.
 */
package nl.talririx.fragment;

import android.support.v4.app.Fragment;

public interface FragmentListener {

    void setFragmentVisible(Fragment fragment, boolean visible);

}
