/*
 * Each time the back stack changes, looks up the fragment now in the activity's container and
 * passes it to the callback; it must be registered on that activity's support FragmentManager to
 * be called.
 */
package nl.talririx.extensions;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function1;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
  @Override
  public final void onBackStackChanged() {
    // The lookup is repeated on every change, so the callback can receive null when the container
    // is empty.
    Fragment fragmentById = activity.getSupportFragmentManager().findFragmentById(containerId);
    callback.invoke(fragmentById);
  }

  final FragmentActivity activity;
  final int containerId;
  final Function1 callback;

  public BackStackListener(FragmentActivity activity, Function1 callback) {
    super();
    this.activity = activity;
    // The container id is fixed here rather than passed in, so every instance watches the same
    // container.
    this.containerId = R.id.fragmentContainer;
    this.callback = callback;
  }

}
