/*
 * Builds the direction fragment as a SpeedcamDirectionFragmentWrapper rather than a plain
 * SpeedcamDirectionFragment, and passes it the builder's argument bundle.
 */
package nl.talririx.controllers.fragments.speedcam;

import org.androidannotations.api.builder.FragmentBuilder;

public final class SpeedcamDirectionFragmentBuilder
    extends FragmentBuilder<SpeedcamDirectionFragmentBuilder, SpeedcamDirectionFragment>
{


    @Override
    public final SpeedcamDirectionFragment build() {
        SpeedcamDirectionFragmentWrapper fragment_ = new SpeedcamDirectionFragmentWrapper();
        fragment_.setArguments(args);
        return fragment_;
    }

}
