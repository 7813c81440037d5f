/*
 * Reads the launch extras into SharingActivity's fields, then sets the activity_sharing layout,
 * and the view-changed notification that follows calls addContentFragment, which adds the matching
 * share fragment or finishes. Every setContentView overload notifies only after the content is
 * set, so the fragment container exists when the fragment is added.
 */
package nl.talririx.controllers.activities.sharing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharingActivity_
  extends SharingActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // A private notifier is swapped in around super.onCreate so this activity registers on it, and
    // the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before the layout is set so addContentFragment sees the values; without the extras
    // sharingType stays -1 and the activity finishes.
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_sharing);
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

  public static SharingActivityBuilder intentBuilder(Context context) {
    return new SharingActivityBuilder(context);
  }

  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("sharingType")) {
        sharingType = extras_.getInt("sharingType");
      }
      if (extras_.containsKey("sharingData")) {
        sharingData = extras_.getBundle("sharingData");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // A new intent overwrites only the keys it contains; keys it lacks keep their earlier values.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    addContentFragment();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

}
