/*
 * Subclass of LanguageSettingsFragment that binds its views and starts its setup. onCreate
 * registers this fragment as the listener for view changes. onViewCreated then fires
 * onViewChanged, which looks up the scroll view and the language list and calls
 * restoreScrollPosition. onDestroyView drops the view references so a later view can be bound
 * again.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import nl.talririx.views.settings.SettingsMultiCheckLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LanguageSettingsFragmentInjected extends LanguageSettingsFragment implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier so the registration below goes to it, then puts the
    // previous notifier back once super.onCreate has returned.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The base class may return no view; in that case the language settings layout is inflated
    // here.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_settings_language, container, false);
    }
    return contentView_;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Cleared after super.onDestroyView, so base class teardown can still use them.
    scrollView6 = null;
    languageCheckLayout = null;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView or after onDestroyView, so lookups then yield null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    scrollView6 = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
    languageCheckLayout = ((SettingsMultiCheckLayout) hasViews.internalFindViewById(R.id.languageMultiCheck));
    // Setup runs only after both fields above are assigned, because it uses them right away.
    restoreScrollPosition();
  }

  public static LanguageSettingsFragmentBuilder newBuilder() {
    return new LanguageSettingsFragmentBuilder();
  }

}
