/*
 * Concrete smiley picker that binds the views SmileyListFragment needs and then runs its setup. In
 * onCreate it registers itself with its own OnViewChangedNotifier. onViewCreated fires that
 * notifier, and onViewChanged then looks up the list and the button by id before calling
 * setupRecyclerView. internalFindViewById searches rootView, which exists only between
 * onCreateView and onDestroyView.
 */
package nl.talririx.controllers.fragments.smiley;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmileyPickerFragment extends SmileyListFragment implements HasViews, OnViewChangedListener {
  private View rootView;
  private final OnViewChangedNotifier annotationHelper;

  public SmileyPickerFragment() {
    this.annotationHelper = new OnViewChangedNotifier();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The global notifier is swapped for this fragment's own only while registering and is then
    // restored, so the registration lands in annotationHelper and not in another fragment's
    // notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    if (this.rootView == null) {
      return (T) null;
    } else {
      return (T) this.rootView.findViewById(id);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    // The bundled layout is inflated only when the superclass supplies no view.
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.fragment_select_smiley_emoji, container, false);
    }

    return this.rootView;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Dropping these references keeps the fragment from holding a destroyed view hierarchy while
    // it stays alive.
    this.rootView = (View) null;
    this.recyclerView = (RecyclerView) null;
    this.continueButton = (Button) null;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.annotationHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    this.recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.emojiList);
    this.continueButton = (Button) hasViews.internalFindViewById(R.id.continueButton);
    this.setupRecyclerView();
  }
}
