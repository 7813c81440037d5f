/*
 * Builds the map fragment: the option methods write the argument keys that
 * GeneratedMapFragment.onCreate reads back. build attaches the accumulated bundle, so options must
 * be set before build is called.
 */
package nl.talririx.controllers.fragments.base.map;

import org.androidannotations.api.builder.FragmentBuilder;

public final class MapFragmentBuilder extends FragmentBuilder<nl.talririx.controllers.fragments.base.map.MapFragmentBuilder, nl.talririx.controllers.fragments.base.map.MapFragment> {

    @Override
    public final nl.talririx.controllers.fragments.base.map.MapFragment build() {
        nl.talririx.controllers.fragments.base.map.GeneratedMapFragment fragment_ = new nl.talririx.controllers.fragments.base.map.GeneratedMapFragment();
        fragment_.setArguments(args);
        return fragment_;
    }

    public final nl.talririx.controllers.fragments.base.map.MapFragmentBuilder hideButtons() {
        // Always writes true; skipping the call leaves the key absent, and the field keeps its
        // default of false.
        args.putBoolean("mHideButtons", true);
        return this;
    }

    public final nl.talririx.controllers.fragments.base.map.MapFragmentBuilder forceShowMyLocation(
            boolean forceShowMyLocation) {
        args.putBoolean("mForceShowMyLocationButton", forceShowMyLocation);
        return this;
    }
}
