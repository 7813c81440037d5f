/*
 * Renders the user's driving statistics into a card, waits for the profile picture, then captures
 * the card as an image and shares it. populateViews fills the text fields from statisticsData and
 * requests the picture. onProfileImageLoaded applies it, hides the header when the picture or name
 * is missing, and schedules shareStatistics on the card's view queue. shareStatistics draws the
 * card into a bitmap, halves it, saves and shares it, then sets shouldFinish so the next onResume
 * closes the activity.
 */
package nl.talririx.controllers.fragments.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.ProfilePictureHelper;
import nl.talririx.util.ProStatus;
import nl.talririx.util.ShareUtils;

public class ShareStatisticsFragment extends BaseFragment {
    /**
     * Keys match those createArguments writes; a missing key shows "" for the name and "-" for
     * each statistic.
     */
    protected Bundle statisticsData = new Bundle();

    /**
     * Root of the captured card; its measured size decides the bitmap size.
     */
    protected View statisticsView;

    protected LinearLayout header;

    protected ImageView profileImage;

    protected TextView profileName;

    protected TextView proLabel;

    protected TextView zeroToHundred;

    protected TextView highestSpeed;

    protected TextView tripTime;

    protected TextView avgTripSpeed;

    private boolean shouldFinish = false;

    @Override
    public final String getTitle() {
        return "";
    }

    protected final void populateViews() {
        profileName.setText(statisticsData.getString("profileName", ""));

        // Superhero status wins over a subscription; with neither, proLabel keeps whatever
        // visibility the layout gives it.
        if (ProStatus.isSuperhero(getContext())) {
            proLabel.setVisibility(View.VISIBLE);
            proLabel.setText(getString(R.string.common_superhero));
        } else if (ProStatus.isSubscribed(getContext())) {
            proLabel.setVisibility(View.VISIBLE);
            proLabel.setText(getString(R.string.common_pro));
        }

        zeroToHundred.setText(statisticsData.getString("zeroToHundred", "-"));
        highestSpeed.setText(statisticsData.getString("highestSpeed", "-"));
        tripTime.setText(statisticsData.getString("tripTime", "-"));
        avgTripSpeed.setText(statisticsData.getString("avgTripSpeed", "-"));
        // The badge shows until fetchProfilePicture delivers a bitmap through
        // onProfileImageLoaded.
        profileImage.setImageResource(R.drawable.pro_badge);
        ProfilePictureHelper.fetchProfilePicture(getContext(), ShareStatisticsFragment.this::onProfileImageLoaded);
    }

    private void onProfileImageLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            profileImage.setImageBitmap(bitmap);
        }

        // The header stays only when there is both a picture and a non-empty name.
        if (bitmap == null || TextUtils.isEmpty(profileName.getText())) {
            header.setVisibility(View.GONE);
        }

        // Posting on the card delays the capture 250 ms, so the new image and the header change
        // can be laid out and drawn first.
        statisticsView.postDelayed(this::shareStatistics, 250);
    }

    private void shareStatistics() {
        // The user may have left during the delay; a detached fragment has no view or activity.
        if (!isAdded()) {
            return;
        }

        View view = statisticsView;
        // Sized from the card's measured size, so a 1080×1500 card gives a 540×750 image after the
        // halving below.
        Bitmap bitmap = Bitmap.createBitmap(
                view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        if (view != null) {
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }

        bitmap = Bitmap.createScaledBitmap(
                bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);

        // A millisecond timestamp keeps file names distinct between shares.
        String fileName = "FM_STATS_" + System.currentTimeMillis() + ".png";
        Uri fileUri = ShareUtils.saveImage(getActivity(), bitmap, fileName);

        ShareUtils.shareImage(getContext(), fileUri,
                getString(R.string.share_statistics),
                getString(R.string.app_hashtag),
                "Dit zijn mijn huidige Snelwijzer statistieken!");

        shouldFinish = true;

        // Logged only after the share request has been issued.
        AnalyticsKt.logEvent("account - statistieken delen");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shouldFinish) {
            getActivity().finish();
        }
    }

    /**
     * Values are stored as given; Bundle.getString with a default also returns that default for a
     * null value, so null statements display as "" or "-".
     */
    public static Bundle createArguments(String profileName,
                                         String zeroToHundredStatement,
                                         String highestSpeedStatement,
                                         String tripTimeStatement,
                                         String avgTripSpeedStatement) {
        Bundle bundle = new Bundle();
        bundle.putString("profileName", profileName);
        bundle.putString("zeroToHundred", zeroToHundredStatement);
        bundle.putString("highestSpeed", highestSpeedStatement);
        bundle.putString("tripTime", tripTimeStatement);
        bundle.putString("avgTripSpeed", avgTripSpeedStatement);

        return bundle;
    }
}
