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
    super(context, SelectSmileyActivity_.class);
  }

  /**
   * Launch order is support fragment, then platform fragment, then an Activity via ActivityCompat,
   * else startActivity. The -1 asks for no result.
   */
  @Override
  public final PostActivityStarter startForResult(int requestCode) {
    if (supportFragment!= null) {
      supportFragment.startActivityForResult(intent, -1);
    } else {
      if (fragment!= null) {
        fragment.startActivityForResult(intent, -1, lastOptions);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, -1, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
    }
    return new PostActivityStarter(context);
  }

}
