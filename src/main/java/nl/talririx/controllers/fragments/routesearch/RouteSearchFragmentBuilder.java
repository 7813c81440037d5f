/*
 * Builds RouteSearchFragmentImpl instances: each setter stores a value in the args bundle under
 * the key that RouteSearchFragmentImpl.onCreate reads back. build attaches that bundle to a new
 * fragment, and the setters return the builder for chaining.
 */
package nl.talririx.controllers.fragments.routesearch;

import nl.talririx.models.data.destination.DestinationType;

import org.androidannotations.api.builder.FragmentBuilder;

public final class RouteSearchFragmentBuilder extends FragmentBuilder<RouteSearchFragmentBuilder, RouteSearchFragment> {
    /**
     * The builder's own args bundle is handed to the fragment, so changes made to the builder
     * afterwards also reach that bundle.
     */
    public final RouteSearchFragment build() {
        RouteSearchFragmentImpl fragment = new RouteSearchFragmentImpl();
        fragment.setArguments(this.args);
        return fragment;
    }

    public final RouteSearchFragmentBuilder setOpenedFromActivity(boolean openedFromActivity) {
        this.args.putBoolean("mOpenedFromActivity", openedFromActivity);
        return this;
    }

    public final RouteSearchFragmentBuilder setDestinationGroup(DestinationType destinationGroup) {
        this.args.putSerializable("mDestinationGroup", destinationGroup);
        return this;
    }

    public final RouteSearchFragmentBuilder setSearchQuery(String searchQuery) {
        this.args.putString("mSearchQuery", searchQuery);
        return this;
    }
}
