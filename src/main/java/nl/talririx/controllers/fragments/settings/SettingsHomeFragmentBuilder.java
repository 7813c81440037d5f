/*
 * Creates a SettingsHomeFragment that carries the builder's argument bundle and returns it typed
 * as the parent SettingsScreenFragment.
 */
package nl.talririx.controllers.fragments.settings;

public final class SettingsHomeFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder < SettingsHomeFragmentBuilder, SettingsScreenFragment > {
    public final SettingsScreenFragment build() {
        SettingsHomeFragment fragment = new SettingsHomeFragment();
        fragment.setArguments(this.args);
        return fragment;
    }

}
