/*
 * Builds the intent that starts RouteActivity_, putting extras under the same keys its
 * injectExtras reads back. startForResult launches from whichever source is available, in this
 * order: a support fragment, then a framework fragment, then the context if it is an Activity.
 * Otherwise it falls back to a plain startActivity on the context.
 */
package nl.talririx.controllers.activities.route;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import nl.talririx.models.data.destination.DestinationItem;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class RouteActivityIntentBuilder extends ActivityIntentBuilder<RouteActivityIntentBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public RouteActivityIntentBuilder(Context context) {
        super(context, RouteActivity_.class);
    }

    @Override
    public final PostActivityStarter startForResult(int requestCode) {
        if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, requestCode);
        } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
        } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
        } else {
            // No activity is available to receive a result, so the intent is started without one
            // and requestCode goes unused.
            this.context.startActivity(this.intent, this.lastOptions);
        }
        // Returned after every branch, carrying the builder's context.
        return new PostActivityStarter(this.context);
    }

    public final RouteActivityIntentBuilder withDestinationItem(DestinationItem destinationItem) {
        return super.extra("mDestinationItem", destinationItem);
    }

    public final RouteActivityIntentBuilder withSearchQuery(String searchQuery) {
        return super.extra("mSearchQuery", searchQuery);
    }
}
