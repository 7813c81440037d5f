/*
 * Builds the smiley picker: build returns a SmileyPickerFragment carrying the builder's arguments,
 * typed as its SmileyListFragment parent.
 */
package nl.talririx.controllers.fragments.smiley;

import org.androidannotations.api.builder.FragmentBuilder;

public final class SmileyPickerBuilder extends FragmentBuilder<SmileyPickerBuilder, SmileyListFragment> {
  public final SmileyListFragment build() {
    SmileyPickerFragment build = new SmileyPickerFragment();
    build.setArguments(this.args);
    return build;
  }
}
