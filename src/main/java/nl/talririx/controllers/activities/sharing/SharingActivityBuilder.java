/*
 * Builds the Intent that opens SharingActivity_ and starts it, carrying the share type and the
 * data Bundle as extras.
 */
package nl.talririx.controllers.activities.sharing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class SharingActivityBuilder
  extends ActivityIntentBuilder<SharingActivityBuilder> {

  private Fragment fragment;
  private android.support.v4.app.Fragment supportFragment;

  public SharingActivityBuilder(Context context) {
    super(context, SharingActivity_.class);
  }

  @Override
  public final PostActivityStarter startForResult(int requestCode) {
    // Launch order is support fragment, then platform fragment, then an Activity through
    // ActivityCompat, else plain startActivity, which cannot deliver a result back.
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
    return new PostActivityStarter(context);
  }

  /**
   * The "sharingType" and "sharingData" keys must match those read in
   * SharingActivity_.readIntentExtras; a type other than 0 or 1 makes the activity finish right
   * after its layout is set.
   */
  public SharingActivityBuilder sharingType(int sharingType) {
    return super.extra("sharingType", sharingType);
  }

  public SharingActivityBuilder sharingData(Bundle sharingData) {
    return super.extra("sharingData", sharingData);
  }

}
