/*
 * Static helpers that add or replace a fragment in a FragmentActivity container, each through one
 * support FragmentManager transaction. They commit allowing state loss, so they can still run
 * after the activity's state has been saved.
 */
package nl.talririx.extensions;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentHelpersKt {
  public static final void addFragment(final FragmentActivity $receiver, int containerId, Fragment fragment, String tag) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");

    try {
      FragmentTransaction fragmentTransaction = $receiver.getSupportFragmentManager().beginTransaction();

      fragmentTransaction.add(containerId, fragment, tag);
      // The transaction commits with no back stack entry, so Back does not undo this add.
      fragmentTransaction.commitAllowingStateLoss();
    }
    catch (Exception e) {
      return;
    }
  }

  public static final void replaceFragment(final FragmentActivity $receiver, int containerId, Fragment fragment, boolean addToBackStack) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");

    try {
      FragmentTransaction fragmentTransaction =
        $receiver.getSupportFragmentManager().beginTransaction();

      // The four animations apply to enter, exit, pop enter and pop exit, in that order, so going
      // back slides the other way.
      fragmentTransaction.setCustomAnimations(
        R.anim.fragment_slide_in_right,
        R.anim.fragment_slide_out_left,
        R.anim.fragment_slide_in_left,
        R.anim.fragment_slide_out_right
      );
      fragmentTransaction.replace(containerId, fragment);
      if (addToBackStack) {
        // Only when the caller asks is the replace recorded, which lets Back restore the previous
        // fragment.
        fragmentTransaction.addToBackStack(null);
      }
      fragmentTransaction.commitAllowingStateLoss();
    }
    catch (Exception e) {
      return;
    }
  }
}
