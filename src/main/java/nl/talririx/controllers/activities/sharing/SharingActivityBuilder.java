package nl.talririx.controllers.activities.sharing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.a.a_2;
import org.androidannotations.api.a.e_2;

public final class SharingActivityBuilder
  extends a_2<SharingActivityBuilder> {

  private Fragment fragment;
  private android.support.v4.app.Fragment supportFragment;

  public SharingActivityBuilder(Context context) {
    super(context, SharingActivity_.class);
  }

  /**
   * Launch order is support fragment, then platform fragment, then an Activity context through
   * ActivityCompat, else a plain startActivity. Request code -1 means no result comes back.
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

  /**
   * The key must match the one SharingActivity_ reads back.
   */
  public SharingActivityBuilder sharingType(int sharingType) {
    return super.a("sharingType", sharingType);
  }

  public SharingActivityBuilder sharingData(Bundle sharingData) {
    return super.a("sharingData", sharingData);
  }

}
