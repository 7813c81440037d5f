package nl.talririx.controllers.fragments.settings.nightmode;

/**
 * The fragment builder for {@link NightModeFragment}.
 */
public final class NightModeFragmentBuilder extends org.androidannotations.api.a.c_2<NightModeFragmentBuilder, BaseNightModeFragment> {

    /**
     * Creates a NightModeFragment and passes a to setArguments before returning it.
     */
    public final BaseNightModeFragment a() {
        NightModeFragment fragment_ = new NightModeFragment();
        fragment_.setArguments(a);
        return fragment_;
    }

}
