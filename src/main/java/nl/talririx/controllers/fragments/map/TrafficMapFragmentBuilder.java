package nl.talririx.controllers.fragments.map;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds a TrafficMapFragment carrying the builder's argument bundle, returned as its
 * BaseMapFragment type.
 */
public final class TrafficMapFragmentBuilder extends FragmentBuilder<TrafficMapFragmentBuilder, BaseMapFragment> {
    @Override
    public final BaseMapFragment build() {
        TrafficMapFragment fragment = new TrafficMapFragment();
        fragment.setArguments(this.args);
        return fragment;
    }
}
