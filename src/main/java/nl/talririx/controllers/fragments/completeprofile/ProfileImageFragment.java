/*
 * Runs the profile picture step at the end of the profile-completion flow. Each onResume fetches
 * the current picture into the circle image and wires both the image and its change link to a
 * picture-source dialog. The chosen source goes to ProfilePictureHelper.requestPictureChange
 * together with this fragment. Any activity result that carries data is turned into a bitmap,
 * saved to a Uri and handed to the fullscreen image activity in edit mode. The main button leaves
 * the flow for the main drawer screen.
 */
package nl.talririx.controllers.fragments.completeprofile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.activities.profileimage.ProfileImageFullscreenActivity;
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.BitmapUtils;
import nl.talririx.util.ImageUtils;
import nl.talririx.util.PictureSourceListener;
import nl.talririx.util.ProfilePictureCallback;
import nl.talririx.util.ProfilePictureHelper;
import nl.talririx.util.SmileyPictureSource;
import nl.talririx.views.nightmode.NightmodeCircleImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class ProfileImageFragment extends SingleInputFragment {

    /**
     * A per-fragment view cache keyed by view id; onDestroyView empties it.
     */
    private HashMap viewCache;

    @Override
    public final NightmodeTextView getButton() {
        return (NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileImageButton);
    }

    @Override
    public final void onButtonClick() {
        // Logs the same event as the skip paths with skip=false, then opens the main drawer screen
        // and finishes the host activity, which ends the flow.
        AnalyticsKt.logEventWithParams("account - profiel - geslacht", new AnalyticsParam("skip", "false"));
        this.startActivity(new Intent(this.getContext(), MainDrawerActivity.class));
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            activity.finish();
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complete_profile_image, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The callback can run after the view has gone, hence the null check on the image view. A
        // null bitmap leaves the current image in place.
        ProfilePictureHelper.fetchProfilePicture(this.getContext(), new ProfilePictureCallback() {
            @Override
            public void onGetProfilePicture(Bitmap pictureBitmap) {
                NightmodeCircleImageView imageView = (NightmodeCircleImageView)findView(ViewIds.fragmentCompleteProfileImage);
                if(pictureBitmap != null && imageView != null) {
                    // Both drawables get the same bitmap, so the picture shows in day and night
                    // mode alike.
                    imageView.setDayDrawable(pictureBitmap);

                    imageView.setNightDrawable(pictureBitmap);
                }

            }
        });
        ((NightmodeCircleImageView)this.findView(ViewIds.fragmentCompleteProfileImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProfilePictureHelper.showPictureDialog(getContext(), new PictureSourceListener() {
                    @Override
                    public void onSourceSelected(SmileyPictureSource source) {
                        // The image view is looked up when the source is chosen, not when the
                        // dialog opens, so it is the view current at that moment.
                        ProfilePictureHelper.requestPictureChange(ProfileImageFragment.this, (NightmodeCircleImageView)findView(ViewIds.fragmentCompleteProfileImage), source);
                    }
                });
            }
        });
        ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileImageChange)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProfilePictureHelper.showPictureDialog(getContext(), new PictureSourceListener() {
                    @Override
                    public void onSourceSelected(SmileyPictureSource source) {
                        ProfilePictureHelper.requestPictureChange(ProfileImageFragment.this, (NightmodeCircleImageView)findView(ViewIds.fragmentCompleteProfileImage), source);
                    }
                });
            }
        });
    }

    /**
     * requestCode and resultCode are not checked, so any result with non-null data is treated as a
     * picked picture.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            Bitmap bitmap = ImageUtils.getBitmapFromIntent(getContext(), data);
            // No uri when the media store refuses the image; the editor is then not opened.
            Uri image = bitmap != null ? BitmapUtils.saveBitmapToUri(this.getContext(), bitmap) : null;
            if(image != null) {
                // The Uri is passed through setPendingImage before the start call, not through the
                // intent. The intent only carries EDIT_MODE set to true.
                ProfileImageFullscreenActivity.setPendingImage(image);
                FragmentActivity activity = this.getActivity();
                // The editor is started only while a host activity is attached; without one, the
                // saved image is not shown.
                if(activity != null) {
                    activity.startActivity((new Intent(this.getContext(), ProfileImageFullscreenActivity.class)).putExtra("EDIT_MODE", true));
                }
            }

        }
    }

    /**
     * Caches each lookup by id under the current root view. It returns null when there is no root
     * view, and a cached null is searched again on the next call.
     */
    @Override
    public final View findView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            View foundView = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), foundView);
            view = foundView;
        }

        return view;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * This step has no text input, so the input hooks return null and the button is always
     * enabled.
     */
    @Override
    public final EditText getEditText() {
        return null;
    }

    @Override
    public final TextInputLayout getInputLayout() {
        return null;
    }

    @Override
    public final ImageView getClearIcon() {
        return null;
    }

    @Override
    public final boolean isButtonEnabled() {
        return true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
