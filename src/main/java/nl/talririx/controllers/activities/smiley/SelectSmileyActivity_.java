/*
 * Subclass that sets the activity_fragment_container layout after super.onCreate and adds
 * SmileyPickerHomeFragment through the view-changed callback, while intentBuilder returns the
 * builder that launches it. Each setContentView overload notifies listeners only after the content
 * is set.
 */
package nl.talririx.controllers.activities.smiley;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.smiley.SmileyPickerHomeFragment;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectSmileyActivity_
  extends SelectSmileyActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // A private notifier is installed around super.onCreate so this activity registers on it, and
    // the earlier notifier is restored before the layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call fires onViewChanged, which adds SmileyPickerHomeFragment when the container
    // does not already hold a fragment.
    setContentView(R.layout.activity_fragment_container);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * The returned builder targets this generated class, so launching through it runs the layout and
   * fragment setup here.
   */
  public static SmileyActivityBuilder intentBuilder(Context context) {
    return new SmileyActivityBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // On recreation the fragment manager restores the earlier picker into the container, so this
    // check keeps a second one from being added.
    if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, SmileyPickerHomeFragment.builder().build()).commit();
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

}
