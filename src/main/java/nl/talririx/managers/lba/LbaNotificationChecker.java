/*
 * Filters LBA entries by ad status and by activity, flattens their coordinates, and asks a remote
 * host whether a notification may be shown. The dependency fields are filled from outside, as
 * LbaNotificationCheckerImpl.getInstance does, and lbas starts empty. The check builds a JSON
 * payload from the advertisement id, current account, language, last location and advertising id,
 * then posts it. The callback reports false when the response is empty or an exception is thrown.
 */
package nl.talririx.managers.lba;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import nl.talririx.destinations.LbaPinCache;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinate;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.host.ItemInfo;
import nl.talririx.lba.LbaParser;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.data.lba.LbaList;
import nl.talririx.util.DeviceIdentifiers;
import nl.talririx.util.InstallSession;
import nl.talririx.util.ProStatus;

public class LbaNotificationChecker {

    public WebserviceClient api;
    public Context context;
    public LbaPinCache storage;
    public LbaParser preferences;
    public LbaList lbas = new LbaList();

    /**
     * With ads enabled, the field itself is returned rather than a copy. With ads disabled, a new
     * list keeps only entries whose priority is not 0, because ads_are_enabled is false inside
     * that branch. For example, priorities 0, 1 and 2 leave the entries with 1 and 2.
     */
    public final LbaList getFilteredLbas() {
        boolean ads_are_enabled = ProStatus.isAdsEnabled(context);

        if (ads_are_enabled) {
            return lbas;
        } else {
            LbaList list = new LbaList();

            for (Lba lba : lbas) {
                switch (lba.priority) {
                    case 0:
                        if (ads_are_enabled) {
                            list.add(lba);
                        }
                        break;

                    case 1:
                    default:
                        list.add(lba);
                        break;
                }
            }

            return list;
        }
    }

    /**
     * Narrows the filtered list to entries whose isActiveNow is true at call time.
     */
    public final LbaList getActiveLbas() {
        LbaList list = new LbaList();

        for (Lba lba : getFilteredLbas()) {
            if (lba.isActiveNow()) {
                list.add(lba);
            }
        }

        return list;
    }

    /**
     * Pairs each coordinate of each active entry with its owning Lba, so an entry with three
     * coordinates yields three elements.
     */
    public final List<LbaCoordinateExt> getCoordinates() {
        List<LbaCoordinateExt> coordinates = new ArrayList<>();

        for (Lba lba : getActiveLbas()) {
            for (LbaCoordinate coordinate : lba.coordinates) {
                coordinates.add(new LbaCoordinateExt(lba, coordinate));
            }
        }

        return coordinates;
    }

    @SuppressLint("SimpleDateFormat")
    public void checkNotificationAllowed(String advertisementId, LbaNotificationCallback message) {
        try {
            String host = ConfigHolder.getStringProvider().getSummary(context);

            JSONObject payload = new JSONObject();

            payload.put("advertisement_id", advertisementId);


            ItemInfo currentAccount = AccountManagerBase.getCurrentAccount(context);

            JSONObject user = new JSONObject();
            if (currentAccount != null) {
                user.put("gender", currentAccount.getCount());
                if (currentAccount.getDate() != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The birthday is formatted as a UTC calendar date so it does not shift with
                    // the device time zone.
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    user.put("birthday", sdf.format(currentAccount.getDate()));
                }
            }
            user.put("language", LocaleHelper.getLanguage(context).getLanguageTag());

            Location location = InstallSession.getLastLocation();
            // The depart_location object is added only when a last location exists.
            if (location != null) {
                JSONObject gpsLocation = new JSONObject();
                gpsLocation.put("latitude", location.getLatitude());
                gpsLocation.put("longitude", location.getLongitude());
                user.put("depart_location", gpsLocation);
            }
            user.put("appid", DeviceIdentifiers.getAdvertisingId());

            payload.put("user", user);

            // The whole payload passes through BitEncoder.toBitString before it is posted to the
            // configured host.
            String responseBody = SharedWebserviceClient.getInstance(context).post(host, BitEncoder.toBitString(payload.toString()));
            if (!TextUtils.isEmpty(responseBody)) {
                JSONObject response = new JSONObject(responseBody);
                // getBoolean throws if "display" is missing or not a boolean, which leads to the
                // catch and a false result.
                boolean result = response.getBoolean("display");

                message.onLbaNotificationResult(result);
                return;
            }
        } catch (Exception e) {
            new StringBuilder("Exception while checking if notification is allowed for LBA: ").append(e.getMessage());
        }

        // Reached for an empty response body or after any exception.
        message.onLbaNotificationResult(false);
    }

}
