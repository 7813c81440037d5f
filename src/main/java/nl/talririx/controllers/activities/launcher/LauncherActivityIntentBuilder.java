/*
 * Builds intents that start the launcher's generated subclass, optionally for a result, and can
 * mark the launch as coming from the MAU notification.
 */
package nl.talririx.controllers.activities.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class LauncherActivityIntentBuilder
    extends ActivityIntentBuilder<LauncherActivityIntentBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public LauncherActivityIntentBuilder(Context context) {
        super(context, LauncherActivity_.class);
    }

    @Override
    public final PostActivityStarter startForResult(int requestCode) {
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else {
            if (fragment != null) {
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
     * Sets the extra that LauncherActivity_.injectExtras copies into openedThroughMauNotification.
     */
    public final LauncherActivityIntentBuilder withMauNotification() {
        return super.extra("mOpenedThroughMauNotification", true);
    }

}
