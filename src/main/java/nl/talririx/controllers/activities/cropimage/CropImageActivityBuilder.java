package nl.talririx.controllers.activities.cropimage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.a.a_2;
import org.androidannotations.api.a.e_2;

public final class CropImageActivityBuilder
  extends a_2<CropImageActivityBuilder>
{

  private Fragment fragment;
  private android.support.v4.app.Fragment supportFragment;

  public CropImageActivityBuilder(Context context) {
    super(context, CropImageActivity_.class);
  }

  @Override
  public e_2 a() {
    if (supportFragment!= null) {
      supportFragment.startActivityForResult(c, -1);
    } else {
      if (fragment!= null) {
        fragment.startActivityForResult(c, -1, a);
      } else {
        if (b instanceof Activity) {
          Activity activity = ((Activity) b);
          ActivityCompat.startActivityForResult(activity, c, -1, a);
        } else {
          b.startActivity(c, a);
        }
      }
    }
    return new e_2(b);
  }

  /**
   * Stored under "mData", the key CropImageActivity_ reads back.
   */
  public CropImageActivityBuilder withIntent(Intent intent) {
    return super.a("mData", intent);
  }

}
