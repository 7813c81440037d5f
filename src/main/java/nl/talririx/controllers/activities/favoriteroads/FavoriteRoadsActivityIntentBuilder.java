/*
 * Builds the Intent that opens the favorite roads screen and starts it, choosing how to launch
 * based on what the builder was given.
 */
package nl.talririx.controllers.activities.favoriteroads;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class FavoriteRoadsActivityIntentBuilder extends ActivityIntentBuilder<FavoriteRoadsActivityIntentBuilder> {

	private android.support.v4.app.Fragment supportFragment;

	private Fragment fragment;

	public FavoriteRoadsActivityIntentBuilder(Context context) {
		super(context, FavoriteRoadsActivity_.class);
	}

	@Override
	public final PostActivityStarter startForResult(int requestCode) {
		if (supportFragment != null) {
			supportFragment.startActivityForResult(intent, requestCode);
		} else if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode, lastOptions);
		} else if (context instanceof Activity) {
			ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
		} else {
			context.startActivity(intent, lastOptions);
		}
		return new PostActivityStarter(context);
	}

}
