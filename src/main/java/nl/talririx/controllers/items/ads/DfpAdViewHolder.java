/*
 * Uses a PublisherAdView as the list row. The constructor sets its layout, its size set (chosen by
 * screen density) and the ad unit id that the subclass returns. bind requests an ad only for a
 * selected item and skips a new request within 15 minutes of the last one. The request is posted
 * to the view's queue and carries device ids and location as network extras. Parent onResume,
 * onPause and onDestroy calls are passed on to the ad view, and the background is refreshed on
 * construction, resume and bind.
 */
package nl.talririx.controllers.items.ads;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.concurrent.TimeUnit;

import nl.talririx.controllers.ads.AdViewSizer;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.models.list.ad.AdListItem;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.DeviceIdentifiers;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DfpAdViewHolder extends BannerViewHolder {

    private AdViewSizer adSizer;

    /**
     * -1 means no request yet, so the first selected bind always gets past the 15-minute check.
     */
    private long lastLoadTime = -1;

    private static final AdSize [] sizes = {
            new AdSize(320, 250),
            new AdSize(320, 50),
            new AdSize(320, 100),
            new AdSize(320, 240),
            new AdSize(300, 250),
            AdSize.SMART_BANNER
    };

    private static final AdSize [] smallSizes = {
            new AdSize(320, 50),
            new AdSize(320, 100),
    };


    public DfpAdViewHolder(ViewGroup parent) {
        super(new PublisherAdView(parent.getContext()));
        updateBackground();
        ((PublisherAdView)itemView).setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adSizer = new AdViewSizer((PublisherAdView) itemView,parent.getMeasuredWidth());
        // Screens below high density get only the two 320-wide small sizes. For example, a 160 dpi
        // screen is below 240, so it uses smallSizes.
        AdSize [] sizes = itemView.getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH ? smallSizes : DfpAdViewHolder.sizes;
        ((PublisherAdView)itemView).setAdSizes(sizes);
        ((PublisherAdView)itemView).setClickable(true);
        ((PublisherAdView)itemView).setAdUnitId(getAdUnitId());
    }

    protected abstract String getAdUnitId();

    /**
     * Each id is added only when it is non-null. The location is always added, and its longitude
     * goes under both "lon" and "long".
     */
    private void loadAd2() {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        Bundle data = new Bundle();

        String adId = DeviceIdentifiers.getAdvertisingId();
        if (adId != null) {
            data.putString("idfa", adId);
            data.putString("psid", adId);
            builder.setPublisherProvidedId(adId);
        }

        String deviceId = DeviceIdentifiers.getDeviceId(itemView.getContext());
        if (deviceId!= null) {
            data.putString("udid", deviceId);
        }

        Location location = LocationUtilsKt.getLocationOrDefault(itemView.getContext());
        builder.setLocation(location);
        data.putDouble("lat", location.getLatitude());
        data.putDouble("lon", location.getLongitude());
        data.putDouble("long", location.getLongitude());
        builder.addNetworkExtrasBundle(AdMobAdapter.class, data);

        ((PublisherAdView)itemView).loadAd(builder.build());
    }

    @Override
    public final void onResume() {
        ((PublisherAdView)itemView).resume();
        updateBackground();
    }

    @Override
    public final void onPause() {
        ((PublisherAdView)itemView).pause();
    }

    @Override
    public final void onDestroy() {
        ((PublisherAdView)itemView).destroy();
    }

    @Override
    public final void bind(final AdListItem listItem) {
        // An unselected item requests nothing and only gets its background refreshed.
        if (!listItem.selected) {
            // Nothing to load when the item is not selected.
        } else {
            long diff = System.currentTimeMillis() - lastLoadTime;
            // Math.abs also treats a clock that moved backwards as recent. For example, a bind 10
            // minutes after a load gives 600000 < 900000, so it returns early and skips
            // updateBackground too.
            if (Math.abs(diff) < TimeUnit.MINUTES.toMillis(15)) {
                // don't reload an ad loaded less than 15 minutes ago
                return;
            }
            // The timestamp is stored before posting, so a quick rebind is throttled even if the
            // posted load has not run yet.
            lastLoadTime = System.currentTimeMillis();
            itemView.post(() -> {
                loadAd2();
            });
        }
        updateBackground();
    }

    /**
     * Reads a value from the ad-tag JSON stored in preferences, using the Netherlands or Belgium
     * key that matches the session mode. Any other mode, an empty preference, a missing name or a
     * parse error all end in the empty string.
     */
    protected final String getAdConfigValue(String name) {
        Integer mode = SessionSettings.getMode();
        if (Countries.isNetherlands(mode) || Countries.isBelgium(mode)) {
            String tagsJson = AppPreferences.getString(itemView.getContext(), Countries.isNetherlands(mode) ? AppPreferences.dfptagsAndroidNl : AppPreferences.dfptagsAndroidBe);
            if (!TextUtils.isEmpty(tagsJson)) {
                try {
                    JSONObject json = new JSONObject(tagsJson);
                    if (json.has(name)) {
                        return json.getString(name);
                    }
                } catch (JSONException e) {
                    new StringBuilder("Exception getting dfp ads from JSON string: ").append(e);
                }
            }
        }
        return "";
    }

    private void updateBackground() {
        // Picks one color when HmpHistory.isPaused() is true and another otherwise. getContext is
        // not checked for null here.
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), HmpHistory.isPaused() ? R.color.nightmodeBlack : R.color.dashboard_neutral_bg));
    }
}
