/*
 * Builds the smiley picker by creating a SmileyPickerHomeFragment and attaching the arguments
 * collected by the inherited builder.
 */
package nl.talririx.controllers.fragments.smiley;

import org.androidannotations.api.builder.FragmentBuilder;

public final class SmileyPickerFragmentBuilder
        extends FragmentBuilder<SmileyPickerFragmentBuilder, SmileyStylePickerFragment> {

    public final SmileyStylePickerFragment build() {
        SmileyPickerHomeFragment fragment = new SmileyPickerHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
