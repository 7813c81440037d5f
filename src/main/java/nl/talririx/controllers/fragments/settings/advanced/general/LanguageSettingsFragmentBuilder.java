/*
 * AndroidAnnotations builder that returns the injected LanguageSettingsFragment subclass, with the
 * builder's argument bundle set on it.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * A FragmentBuilder for LanguageSettingsFragment
 * 
 */
public final class LanguageSettingsFragmentBuilder
     extends FragmentBuilder<LanguageSettingsFragmentBuilder, LanguageSettingsFragment> {

  @Override
  public final LanguageSettingsFragment build() {
    LanguageSettingsFragmentInjected fragment_ = new LanguageSettingsFragmentInjected();
    fragment_.setArguments(args);
    return fragment_;
  }

}
