package nl.talririx.controllers.activities.route;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import nl.talririx.models.data.destination.DestinationItem;

import org.androidannotations.api.a.e_2;

public final class RouteActivityIntentBuilder extends org.androidannotations.api.a.a_2<RouteActivityIntentBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public RouteActivityIntentBuilder(Context context) {
        super(context, RouteActivity_.class);
    }

    /**
     * Starts from the first available caller: support fragment, then framework fragment, then
     * activity, then plain context. Request code -1 means no result is delivered back.
     */
    @Override
    public final e_2 a() {
        if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.c, -1);
        } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.c, -1, this.a);
        } else if (this.b instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) this.b, this.c, -1, this.a);
        } else {
            this.b.startActivity(this.c, this.a);
        }
        return new e_2(this.b);
    }

    /**
     * The key must match the one injectExtras reads in RouteActivity_.
     */
    public final RouteActivityIntentBuilder withDestinationItem(DestinationItem destinationItem) {
        return (RouteActivityIntentBuilder) super.a("mDestinationItem", destinationItem);
    }

    public final RouteActivityIntentBuilder withSearchQuery(String searchQuery) {
        return (RouteActivityIntentBuilder) super.a("mSearchQuery", searchQuery);
    }
}
