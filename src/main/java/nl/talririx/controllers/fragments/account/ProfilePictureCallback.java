/*
 * Receives the asynchronously fetched profile picture and puts the same bitmap into the circle
 * image for both day and night mode.
 */
package nl.talririx.controllers.fragments.account;

import android.graphics.Bitmap;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeCircleImageView;

  final class ProfilePictureCallback
    implements nl.talririx.util.ProfilePictureCallback
  {
    final ChangePasswordFragment fragment;
    
    ProfilePictureCallback(ChangePasswordFragment fragment)
    {
      this.fragment = fragment;
    }
    
    @Override
    public final void onGetProfilePicture(Bitmap paramBitmap)
    {
      // A null bitmap leaves the image view unchanged.
      if (paramBitmap != null)
      {
        ((NightmodeCircleImageView) fragment.findView(ViewIds.accountChangePasswordProfilePicture)).setDayDrawable(paramBitmap);
        ((NightmodeCircleImageView) fragment.findView(ViewIds.accountChangePasswordProfilePicture)).setNightDrawable(paramBitmap);
      }
    }
  }
