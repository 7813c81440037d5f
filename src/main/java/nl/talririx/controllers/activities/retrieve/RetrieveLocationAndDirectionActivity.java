/*
 * Runs the screen that obtains a location, or only a direction, for a report. onCreate reads the
 * report type and the direction flag from the launching intent. It then checks the current
 * LocationState fix to decide which of the two is wanted, and hosts a ValidateLocationFragment in
 * fragmentHolder. setFragmentVisible replaces whatever fragment occupies that holder. reportResult
 * logs one analytics event named after the outcome and the wanted value, with timings taken from
 * onResume and HmpHistory.
 */
package nl.talririx.controllers.activities.retrieve;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.fragments.reportlocation.ValidateLocationFragment;
import nl.talririx.extensions.FragmentHelpersKt;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fragment.FragmentListener;
import nl.talririx.models.types.ReportType;

public final class RetrieveLocationAndDirectionActivity extends BaseActivity implements FragmentListener {
    /**
     * Shared instance of an otherwise empty companion; the byte argument only selects its public
     * constructor.
     */
    public static final RetrieveLocationCompanion companion = new RetrieveLocationCompanion((byte) 0);
    /**
     * Intent extra keys read in onCreate; a launching caller must put its values under these same
     * strings, which the getters below expose.
     */
    private static String reportTypeIdKey = "reportTypeId";
    private static String alsoValidateDirectionKey = "alsoValidateDirection";
    /**
     * Result codes passed to reportResult: success, retry and cancel each pick their own event
     * name, while resultNone and any other value are logged as failed.
     */
    public static final int resultNone = 0;
    public static int resultRetry = 1;
    public static int resultSuccess = 2;
    public static int resultCancel = 3;
    private HashMap _$_findViewCache;
    /**
     * Stays ReportType.OTHER.id unless the intent carries reportTypeId; it is sent as the typeId
     * analytics parameter.
     */
    private int reportTypeId = ReportType.OTHER.id;
    /**
     * Set only from the alsoValidateDirection extra; when true and the current fix has no bearing,
     * only the direction is asked for.
     */
    public boolean validateDirection;
    /**
     * -1 means onResume has not run yet, which makes reportResult send a screen time of 0.
     */
    private long resumedAtMillis = -1;
    // true while the location itself is retrieved, false when only the direction is missing
    public boolean wantsLocation = true;

    public static final String getReportTypeIdKey() {
        return reportTypeIdKey;
    }

    public static final String getAlsoValidateDirectionKey() {
        return alsoValidateDirectionKey;
    }

    public static final int getResultNone() {
        return resultNone;
    }

    public static final int getResultRetry() {
        return resultRetry;
    }

    public static final int getResultSuccess() {
        return resultSuccess;
    }

    public static final int getResultCancel() {
        return resultCancel;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_location);
        Intent intent = getIntent();
        // The extra is read only when present, so validateDirection otherwise keeps false; the
        // null check that follows calls getIntent again and throws a NullPointerException if it
        // now returns null.
        if (intent != null ? intent.hasExtra(alsoValidateDirectionKey) : false) {
            Intent directionIntent = getIntent();
            if (directionIntent == null) {
                Intrinsics.throwNpe();
            }
            this.validateDirection = directionIntent.getBooleanExtra(alsoValidateDirectionKey, false);
        }
        Intent reportIntent = getIntent();
        if (reportIntent != null ? reportIntent.hasExtra(reportTypeIdKey) : false) {
            Intent intent2 = getIntent();
            if (intent2 == null) {
                Intrinsics.throwNpe();
            }
            this.reportTypeId = intent2.getIntExtra(reportTypeIdKey, ReportType.OTHER.id);
        }
        // Case check: no fix means the location is wanted; a fix without bearing while direction
        // is validated means only the direction is wanted; any other fix leaves wantsLocation at
        // its default of true.
        Location location = LocationState.getLocation();
        if (location == null) {
            this.wantsLocation = true;
        } else if (this.validateDirection && !location.hasBearing()) {
            this.wantsLocation = false;
        }
        // Adds rather than replaces; later swaps go through setFragmentVisible into the same
        // fragmentHolder.
        FragmentHelpersKt.addFragment(this, R.id.fragmentHolder, new ValidateLocationFragment(), null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reset on every resume, so screen time counts from the latest return to this screen
        // rather than from creation.
        this.resumedAtMillis = System.currentTimeMillis();
    }

    @Override
    public final void setFragmentVisible(Fragment fragment, boolean now) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentHelpersKt.replaceFragment(this, R.id.fragmentHolder, fragment, now);
    }

    public final void reportResult(int result) {
        // Minutes between the last HmpHistory timestamp and now, taken as an absolute value and
        // truncated: a timestamp 150000 ms old gives 2.
        long elapsed = TimeUnit.MILLISECONDS.toMinutes(Math.abs(HmpHistory.getLastTimestamp() - System.currentTimeMillis()));
        // Seconds since the latest onResume, truncated, so 4500 ms gives 4.
        long elapsedScreenTime = this.resumedAtMillis == -1 ? 0 : TimeUnit.MILLISECONDS.toSeconds(Math.abs(System.currentTimeMillis() - this.resumedAtMillis));
        String eventName;
        if (result == resultSuccess) {
            eventName = this.wantsLocation ? "report - retrieve location - success" : "report - retrieve direction - success";
        } else if (result == resultRetry) {
            eventName = this.wantsLocation ? "report - retrieve location - retry" : "report - retrieve direction - retry";
        } else if (result == resultCancel) {
            eventName = this.wantsLocation ? "report - retrieve location - cancel" : "report - retrieve direction - cancel";
        } else {
            eventName = this.wantsLocation ? "report - retrieve location - failed" : "report - retrieve direction - failed";
        }
        // One event per call, with all three values sent as strings.
        AnalyticsKt.logEventWithParams(eventName, new AnalyticsParam[]{new AnalyticsParam("typeId", String.valueOf(this.reportTypeId)), new AnalyticsParam("sessionTimeMinutes", String.valueOf(elapsed)), new AnalyticsParam("screenTimeSeconds", String.valueOf(elapsedScreenTime))});
    }

    /**
     * Empties the view cache, so later lookups go to findViewById again; does nothing before the
     * first lookup has created the map.
     */
    public final void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Looks up a view by id and caches it in a map created on first use; a null result is stored
     * too, but because get then returns null again, the lookup is repeated on every later call.
     */
    public final View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }
}
