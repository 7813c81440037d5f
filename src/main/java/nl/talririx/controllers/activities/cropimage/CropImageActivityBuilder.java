/*
 * Builds the launch intent for CropImageActivity_. It carries the source intent as extra "mData"
 * and starts the activity for a result from a support fragment, a platform fragment or an Activity
 * context, whichever applies first.
 */
package nl.talririx.controllers.activities.cropimage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class CropImageActivityBuilder
  extends ActivityIntentBuilder<CropImageActivityBuilder>
{

  private Fragment fragment;
  private android.support.v4.app.Fragment supportFragment;

  public CropImageActivityBuilder(Context context) {
    super(context, CropImageActivity_.class);
  }

  @Override
  public PostActivityStarter startForResult(int requestCode) {
    // The support fragment takes precedence, then the platform fragment, so the result is
    // delivered to that fragment's onActivityResult.
    if (supportFragment!= null) {
      supportFragment.startActivityForResult(intent, requestCode);
    } else {
      if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (context instanceof Activity) {
          Activity activity = ((Activity) context);
          ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          // A plain Context cannot receive a result, so requestCode is dropped here and the
          // activity is only started.
          context.startActivity(intent, lastOptions);
        }
      }
    }
    return new PostActivityStarter(context);
  }

  /**
   * CropImageActivity_ reads this Parcelable extra back into its `intent` field before the image
   * is loaded.
   */
  public CropImageActivityBuilder withIntent(Intent intent) {
    return super.extra("mData", intent);
  }

}
