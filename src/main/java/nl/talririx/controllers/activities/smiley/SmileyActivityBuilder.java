package nl.talririx.controllers.activities.smiley;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.a.a_2;
import org.androidannotations.api.a.e_2;

public final class SmileyActivityBuilder
  extends a_2<SmileyActivityBuilder> {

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
  public final e_2 a() {
    if (supportFragment!= null) {
      supportFragment.startActivityForResult(c, -1);
    } else {
      if (fragment!= null) {
        fragment.startActivityForResult(c, -1, a);
      } else {
        if (b instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) b), c, -1, a);
        } else {
          b.startActivity(c, a);
        }
      }
    }
    return new e_2(b);
  }

}
