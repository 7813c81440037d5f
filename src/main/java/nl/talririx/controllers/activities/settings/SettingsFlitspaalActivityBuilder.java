/*
 * Builds the intent that opens SettingsFlitspaalActivity_ and starts it. setListType stores the
 * list mode under "ListType", the key SettingsFlitspaalActivity_.loadListType reads back.
 */
package nl.talririx.controllers.activities.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class SettingsFlitspaalActivityBuilder
        extends ActivityIntentBuilder<SettingsFlitspaalActivityBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public SettingsFlitspaalActivityBuilder(Context context) {
        super(context, SettingsFlitspaalActivity_.class);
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
     * The key has to match the "ListType" that loadListType checks; an Integer lets null be
     * passed.
     */
    public final SettingsFlitspaalActivityBuilder setListType(Integer v) {
        return super.extra("ListType", v);
    }

}
