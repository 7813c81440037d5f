/*
 * Builds and starts the Intent for SelectSmileyActivity_, adding no extras of its own.
 */
package nl.talririx.controllers.activities.smiley;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class SmileyActivityBuilder
  extends ActivityIntentBuilder<SmileyActivityBuilder> {

  private Fragment fragment;
  private android.support.v4.app.Fragment supportFragment;

  public SmileyActivityBuilder(Context context) {
    // Targets the generated subclass, whose onCreate sets the layout and adds the picker fragment.
    super(context, SelectSmileyActivity_.class);
  }

  /**
   * Launch order is support fragment, then platform fragment, then an Activity via ActivityCompat,
   * else startActivity. start() passes -1, which asks for no result.
   */
  @Override
  public final PostActivityStarter startForResult(int requestCode) {
    // Launching from a fragment sends the result to that fragment's onActivityResult rather than
    // to the hosting activity's.
    if (supportFragment!= null) {
      supportFragment.startActivityForResult(intent, requestCode);
    } else {
      if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
    }
    // The returned starter wraps the same context that the builder was created with.
    return new PostActivityStarter(context);
  }

}
