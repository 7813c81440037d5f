/*
 * Reads and writes subscription state kept in AppPreferences and derives from it whether ads are
 * shown. updateSubscription and applyValidationResult store a validation outcome and clear custom
 * sound choices when the user is not subscribed. shouldShowAds combines the stored flags with an
 * install-age check, which only takes effect once checkInstallAge has run.
 */
package nl.talririx.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import be.landeto.touringmobilis.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the subscription status and the PRO features belonging to it.
 */
public final class ProStatus {

    /**
     * Starts as true, so until checkInstallAge runs, ads are decided as if the first week had
     * already passed.
     */
    private static boolean firstWeekOver = true;
    private static int mode = SubscriptionLevel.DEFAULT;

    public static void checkInstallAge(Context context) {
        try {
            final long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Seven days is 604,800,000 ms, which fits in an int. An install three days old gives
            // 259,200,000, so firstWeekOver becomes false. On NameNotFoundException the earlier
            // value is kept.
            final long now = System.currentTimeMillis();

            // Over when the install time lies in the future or at least 7 days back
            firstWeekOver = now - installTime < 0 || now - installTime >= 1000 * 60 * 60 * 24 * 7;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order. The isTruckmeister flavor and the first week never show ads. Users
     * without a subscription always see them, and subscribed users follow the fmProUserShowAds
     * flag.
     */
    public static boolean shouldShowAds(Context ctx) {

        // No ads for Truckmeister
        if (BuildFlavor.isTruckmeister()) {
            return false;
        }

        if (!firstWeekOver) {
            return false;
        }

        final boolean isSubscribed = ProStatus.isSubscribed(ctx);

        if (!isSubscribed) {
            return true;
        }

        return AppPreferences.getBoolean(ctx, AppPreferences.fmProUserShowAds);
    }

    public static boolean isAdsEnabled(Context ctx) {
        return ProStatus.shouldShowAds(ctx);
    }

    /**
     * The superhero flag alone is enough to count as subscribed.
     */
    public static boolean isSubscribed(Context ctx) {
        return AppPreferences.getBoolean(ctx, AppPreferences.fmProActive) || isSuperhero(ctx);
    }

    public static boolean isSuperhero(Context ctx) {
        return AppPreferences.getBoolean(ctx, AppPreferences.fmSuperheroActive);
    }

    public static long getExpirationMillis(Context ctx) {
        return AppPreferences.getLong(ctx, AppPreferences.fmProExpireDate);
    }

    /**
     * Uses the default time zone. A stored -1, written for a null expiration, is formatted like
     * any other instant rather than as an empty text.
     */
    public static String getExpirationDateText(Context ctx) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        final Date expirationDate = new Date(getExpirationMillis(ctx));
        return sdf.format(expirationDate);
    }

    public static void setSubscriptionFlags(final Context ctx, final boolean isSubscribed, final boolean isSuperhero) {
        AppPreferences.set(ctx, AppPreferences.fmProActive, isSubscribed);
        AppPreferences.set(ctx, AppPreferences.fmSuperheroActive, isSuperhero);

        if (!isSubscribed) {
            clearSoundSettings(ctx);
        }
    }

    public static void setExpirationDate(final Context ctx, Date expirationDate) {
        // A null date is stored as -1.
        AppPreferences.setLong(ctx, AppPreferences.fmProExpireDate, expirationDate != null ? expirationDate.getTime() : -1L);
    }

    /**
     * Writes the flags and the expiry, then marks the trial as no longer available once the user
     * is subscribed.
     */
    public static void updateSubscription(final Context ctx, final boolean isSubscribed, final boolean isSuperhero, final Date expirationDate) {
        setSubscriptionFlags(ctx, isSubscribed, isSuperhero);
        setExpirationDate(ctx, expirationDate);

        if (isSubscribed) {
            AppPreferences.set(ctx, AppPreferences.fmProTrialAvailable, false);
        }

        if (!isSubscribed) {
            clearSoundSettings(ctx);
        }

        // toDays truncates toward zero, so an expiry 30 days and 23 hours away counts as 30 and
        // leaves the expiry message counter alone, while 31 days resets it. Past expiries give a
        // negative count.
        final long msDiff = getExpirationMillis(ctx) - System.currentTimeMillis();
        final long dayDiff = TimeUnit.MILLISECONDS.toDays(msDiff);

        if (dayDiff > 30) {
            // reset the number of times the expiry message is shown
            AppPreferences.set(ctx, AppPreferences.expireMsgCount, 0);
            AppPreferences.setLong(ctx, AppPreferences.expireMsgShown, System.currentTimeMillis());
        }
    }

    /**
     * Acts only when a non-default sound pack is chosen. It resets the seven listed sound keys and
     * then the sound pack itself, so a second call finds the default pack and does nothing.
     */
    private static void clearSoundSettings(Context ctx) {
        // clear sound settings
        if (!AppPreferences.getString(ctx, AppPreferences.soundpack).equals(AppPreferences.soundpack.defaultValue)) {
            AppPreferences.resetString(ctx, AppPreferences.signalSound2); //speed trap sound
            AppPreferences.resetString(ctx, AppPreferences.signalSound2Flitspaal); //speed camera sound
            AppPreferences.resetString(ctx, AppPreferences.signalSound1TrajectControle); //average speed control start sound
            AppPreferences.resetString(ctx, AppPreferences.signalSound2TrajectControle); //average speed control end sound
            AppPreferences.resetString(ctx, AppPreferences.signalSoundFile); //traffic jam start sound
            AppPreferences.resetString(ctx, AppPreferences.signalSoundFileEnd); //traffic jam end sound
            AppPreferences.resetString(ctx, AppPreferences.signalHotspotSound); //hotspot sound
            AppPreferences.resetString(ctx, AppPreferences.soundpack);
        }
    }

    /**
     * Expects isValid, superhero and trial as Boolean and expireDate as Date, otherwise the casts
     * throw ClassCastException. The subscription is updated only when isValid and expireDate are
     * both present, and superhero must then be present too because it is unboxed to a boolean.
     */
    public static void applyValidationResult(Context context, Map<String, Object> result) {
        Boolean valid = (Boolean)result.get("isValid");
        Boolean superhero = (Boolean)result.get("superhero");
        Date expirationDate = (Date)result.get("expireDate");
        Boolean trial = (Boolean)result.get("trial");

        if (valid != null && expirationDate != null) {
            updateSubscription(context, valid, superhero, expirationDate);
        }

        if (trial != null) {
            ProStatus.setProAccount(context, trial);
        }
    }

    public static void setMode(int mode) {
        ProStatus.mode = mode;
    }

    public static void setLastValidated(Context context, long lastValidateTime){
        AppPreferences.setLong(context, AppPreferences.fmProLastValidate, lastValidateTime);
    }

    /**
     * setProAccount and hasProAccount write and read the same fmProIsTrial flag.
     */
    public static void setProAccount(Context context, boolean isTrial) {
        AppPreferences.set(context, AppPreferences.fmProIsTrial, isTrial);
    }

    public static boolean hasProAccount(Context context) {
        return AppPreferences.getBoolean(context, AppPreferences.fmProIsTrial);
    }

    /**
     * True when the iap_pro_account_id string resource is empty.
     */
    public static boolean hasNoProAccountId(Context context) {
        return TextUtils.isEmpty(context.getString(R.string.iap_pro_account_id));
    }

    public static boolean alwaysEnabled() {
        return true;
    }
}
