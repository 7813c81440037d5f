package nl.talririx.controllers.fragments.smiley;

import org.androidannotations.api.builder.FragmentBuilder;

public final class SmileyPickerFragmentBuilder
        extends FragmentBuilder<SmileyPickerFragmentBuilder, SmileyPickerFragment2> {

    /**
     * Always returns a SmileyPickerHomeFragment that carries the builder's arguments.
     */
    public final SmileyPickerFragment2 build() {
        SmileyPickerHomeFragment fragment = new SmileyPickerHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
