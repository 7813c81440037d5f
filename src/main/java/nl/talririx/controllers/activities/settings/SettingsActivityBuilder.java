/*
 * Builds the intent that opens SettingsActivity_ and starts it. setFirstSettingsScreen stores the
 * screen id under "mFirstSettingsScreen", the key SettingsActivity_.loadFirstSettingsScreen reads
 * back.
 */
package nl.talririx.controllers.activities.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class SettingsActivityBuilder
        extends ActivityIntentBuilder<SettingsActivityBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public SettingsActivityBuilder(Context context) {
        super(context, SettingsActivity_.class);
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
     * Takes an Integer, so null can be passed; the key has to match the one
     * loadFirstSettingsScreen reads.
     */
    public final SettingsActivityBuilder setFirstSettingsScreen(Integer v) {
        return super.extra("mFirstSettingsScreen", v);
    }

}
