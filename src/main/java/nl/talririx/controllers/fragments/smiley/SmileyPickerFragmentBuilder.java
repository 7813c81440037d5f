package nl.talririx.controllers.fragments.smiley;

public final class SmileyPickerFragmentBuilder
        extends org.androidannotations.api.a.c_2<SmileyPickerFragmentBuilder, SmileyPickerFragment2> {

    /**
     * Always returns a SmileyPickerHomeFragment that carries the builder's arguments.
     */
    public final SmileyPickerFragment2 a() {
        SmileyPickerHomeFragment fragment = new SmileyPickerHomeFragment();
        fragment.setArguments(a);
        return fragment;
    }
}
