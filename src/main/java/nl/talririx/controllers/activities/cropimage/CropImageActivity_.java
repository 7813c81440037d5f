/*
 * Binds CropImageActivity's fields in a fixed order. onCreate first copies the "mData" extra into
 * `intent`. It then sets the layout, which makes the notifier call onViewChanged. That method
 * looks up the crop view and both buttons and then calls loadImage. Because the extras are read
 * before the layout is set, loadImage always sees the passed intent.
 */
package nl.talririx.controllers.activities.cropimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import com.isseiaoki.simplecropview.CropImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CropImageActivity_
  extends CropImageActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This activity's notifier is installed while super.onCreate runs, so any listener
    // registration is routed to it, and the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout is what starts onViewChanged and therefore loadImage. If this ran before
    // readIntentExtras, `intent` would still be null and the activity would finish cancelled.
    setContentView(R.layout.view_image_crop);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies, so the views are rebound and the image is reloaded
    // after any layout change.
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

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  public static CropImageActivityBuilder createBuilder(Context context) {
    return new CropImageActivityBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // If one of these ids is missing from the layout, its field is left null, and loadImage
    // dereferences all three fields.
    cropImageView = ((CropImageView) hasViews.internalFindViewById(R.id.cropImageView));
    rotateButton = hasViews.internalFindViewById(R.id.rotate_btn);
    cropSaveButton = hasViews.internalFindViewById(R.id.crop_save_btn);
    loadImage();
  }

  /**
   * When the extra is absent, `intent` is left unchanged, so a later setIntent without "mData"
   * keeps the previous source.
   */
  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("mData")) {
        intent = ((Intent) extras_.getParcelable("mData"));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Rereading the extras does not reload the image; that only happens on the next content view
    // change.
    super.setIntent(newIntent);
    readIntentExtras();
  }

}
