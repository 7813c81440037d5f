/*
 * Builds the speed-type fragment as a SpeedTypeFragmentWrapper rather than a plain
 * SpeedTypeFragment, and hands it the builder's argument bundle.
 */
package nl.talririx.controllers.fragments.speedcam;

import org.androidannotations.api.builder.FragmentBuilder;

public final class SpeedTypeFragmentBuilder
    extends FragmentBuilder<SpeedTypeFragmentBuilder, SpeedTypeFragment>
{


    @Override
    public final SpeedTypeFragment build() {
        SpeedTypeFragmentWrapper fragment_ = new SpeedTypeFragmentWrapper();
        fragment_.setArguments(args);
        return fragment_;
    }

}
