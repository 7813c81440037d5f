/*
 * Collects a sheet mode and a destination into the fragment arguments and builds a
 * RouteSelectSheetFragment from them; the keys "mType" and "mDestinationItem" must match those
 * RouteSelectSheetFragment.onCreate reads.
 */
package nl.talririx.controllers.bottomsheets.route;

import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.types.RouteAction;

import org.androidannotations.api.builder.FragmentBuilder;

public final class RouteSelectSheetBuilder
        extends FragmentBuilder<RouteSelectSheetBuilder, RouteSelectSheet> {

    @Override
    public RouteSelectSheet build() {
        // Builds the subclass rather than RouteSelectSheet itself, because only the subclass
        // copies the arguments into sheetType and destination.
        RouteSelectSheetFragment fragment_ = new RouteSelectSheetFragment();
        fragment_.setArguments(args);
        return fragment_;
    }

    public RouteSelectSheetBuilder setSheetType(RouteAction mType) {
        args.putSerializable("mType", mType);
        return this;
    }

    public RouteSelectSheetBuilder setDestination(DestinationItem mDestinationItem) {
        args.putParcelable("mDestinationItem", mDestinationItem);
        return this;
    }

}
