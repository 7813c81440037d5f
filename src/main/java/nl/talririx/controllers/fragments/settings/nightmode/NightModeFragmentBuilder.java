/*
 * Builds a NightModeFragment carrying the arguments bundle that the AndroidAnnotations
 * FragmentBuilder base collected.
 */
package nl.talririx.controllers.fragments.settings.nightmode;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * The fragment builder for {@link NightModeFragment}.
 */
public final class NightModeFragmentBuilder extends FragmentBuilder<NightModeFragmentBuilder, BaseNightModeFragment> {

    public final BaseNightModeFragment build() {
        NightModeFragment fragment_ = new NightModeFragment();
        // args is the builder's inherited bundle, attached before the fragment is returned.
        fragment_.setArguments(args);
        return fragment_;
    }

}
