/*
 * Robolectric tests that drive the report-related screens of a freshly launched app. These include
 * report details with rating, favourite roads, sharing, the smiley and profile pictures, and
 * managing speed cams. Each test first calls start(), which skips the walkthrough, launches to the
 * main screen and stores the launch in run. Screens are then shown through run, and background
 * work is awaited by idling the main looper while also sleeping in real time. The tests seed and
 * check data on the local server, either by posting another driver's report or by polling its
 * feeds until a condition holds.
 */
package nl.talririx.report;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import localserver.LocalServer;
import nl.talririx.AppStart;
import nl.talririx.FreshAppRunner;
import nl.talririx.controllers.activities.favoriteroads.FavoriteRoadsActivity_;
import nl.talririx.controllers.activities.profileimage.ProfileImageFullscreenActivity;
import nl.talririx.controllers.activities.report.ReportDetailsActivity_;
import nl.talririx.controllers.activities.settings.SettingsActivity_;
import nl.talririx.controllers.activities.sharing.SharingActivity_;
import nl.talririx.controllers.activities.smiley.SelectSmileyActivity_;
import nl.talririx.controllers.activities.speedcammanagement.SpeedcamManagementActivity_;
import nl.talririx.controllers.fragments.base.map.MapFragment;
import nl.talririx.controllers.fragments.settings.advanced.general.SpeedCamManageFragment;
import nl.talririx.controllers.fragments.share.ShareReportFragment;
import nl.talririx.controllers.fragments.share.ShareStatisticsFragment;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.common.IconStyle;
import nl.talririx.fmcore.data.json.elements.IncidentParser;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.data.roads.RoadRepository;
import nl.talririx.fmcore.data.roads.RoadRepositoryImpl;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.service.roadinfo.model.WegList;
import nl.talririx.fmcore.sync.SpeedCamSyncer;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.account.PartnerAccountService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.ProStatus;
import nl.talririx.util.SmileyPictureHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens around reports: details with rating, favourite roads, sharing and the smiley style. */
@RunWith(FreshAppRunner.class)
public class ReportScreensTest {

    /**
     * Set by start(). screens.get(1) is the main screen, and later show/awaitActivity calls go
     * through this same launch, so start() must run before either.
     */
    private AppStart run;

    /**
     * Returns the main screen activity as the Context. Only storage writing is granted here, so a
     * test needing location grants it before calling this.
     */
    private Context start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setBoolean(app, AppPreferences.finishedTutorial1, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        run = ReportTest.toMainScreen();
        return run.screens.get(1);
    }

    /**
     * Each of the ten rounds advances the main looper 100 ms and sleeps 20 ms. That gives about 1
     * s of scheduled time and 200 ms of real time for background threads to post their results.
     * Callers loop this when a step needs longer.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Another driver reports a stationary vehicle on the A4; returns its entry in the country feed. */
    private static JSONArray reportedIncident() throws Exception {
        // The coordinates match the A4 near Schiphol used elsewhere in these tests. The feed is
        // read back and the first element of its "i" array is returned; IncidentParser turns that
        // element into an Incident.
        otherDriverReports(new JSONObject().put("type_id", 5).put("latitude", 52.31).put("longitude", 4.76).put("country_code", "nl"));
        return new JSONObject(ReportTest.get("/report-data/nl")).getJSONArray("i").getJSONArray(0);
    }

    /** Another driver's report on the reports API. */
    private static void otherDriverReports(JSONObject report) throws Exception {
        // The reporter's uid appears both in the body and in the Authorization header. The JSON is
        // sent as the BitEncoder bit string, encoded in UTF-8.
        JSONObject body = new JSONObject().put("user", new JSONObject().put("uid", "other-driver")).put("report", report);
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:8765/reports-prod").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", "other-driver");
        try (OutputStream out = post.getOutputStream()) {
            out.write(BitEncoder.toBitString(body.toString()).getBytes(StandardCharsets.UTF_8));
        }
        // Checking the status here makes a rejected post fail at its source instead of later as a
        // missing feed entry.
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void speedTrapDetailsFromTheReportsListShowWhenItWasSeenAndSendTheRating() throws Exception {
        // Another driver reports a speed trap on the A4 at Leiden; the driver is near it.
        LocalServer.start();
        otherDriverReports(new JSONObject().put("type_id", 100).put("latitude", 52.165).put("longitude", 4.5).put("country_code", "nl"));
        // Location is granted before start() so the launched app may use the fix simulated below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        Activity main = run.screens.get(1);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is 0.005° of latitude (about 0.56 km) and 0.01° of longitude (about 0.68 km at
        // 52°N) from the report, so under 1 km away.
        shadowOf(locations).simulateLocation(AppStart.fix(52.17, 4.51));

        // The reports tab lists it under speed traps; its row opens the details, which tell how long ago it was seen.
        main.findViewById(R.id.tabList).performClick();
        ((TabLayout) main.findViewById(R.id.reportsTabLayout)).getTabAt(1).select();
        // The list fills after a background load, so this polls for up to 30 idle rounds. rowWith
        // matches a row holding a TextView whose text ends in "A4".
        for (int i = 0; i < 30 && rowWith(main.findViewById(R.id.reportsViewPager), "A4") == null; i++) idle();
        rowWith(main.findViewById(R.id.reportsViewPager), "A4").performClick();
        Activity details = run.show(run.awaitActivity());
        idle();
        String seen = ((TextView) details.findViewById(R.id.lastConfirmed)).getText().toString();
        // The resource is formatted with "[12]" and the result is used as a regex. It accepts one
        // or two minutes ago, which allows for the time between posting and reading.
        assertTrue(seen, seen.matches(details.getString(R.string.x_min_ago, "[12]")));
        // The driver confirms it is still there: the server counts a second sighting.
        details.findViewById(R.id.verifyReport).performClick();
        idle();
        // idle() above lets the confirmation sheet open; the latest dialog is that sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.verifyPositiveButton).performClick();
        // The feed is polled up to 100 times. The assertion repeats the check so a timeout fails
        // with the feed text as its message.
        String feed = ReportTest.await("/report-data/nl", body -> body.contains(",2,100,\"nl\","));
        assertTrue(feed, feed.contains(",2,100,\"nl\","));
    }

    /** The row of a list under the view that shows the text. */
    private static View rowWith(View view, String text) {
        // For a RecyclerView, only its direct children (the rows) are tested. texts() ends every
        // TextView's text with "|", so "A4|" matches any text ending in A4. For example, a row
        // reading "A4|29.5|" matches.
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                if (ReportTest.texts(((RecyclerView) view).getChildAt(i)).contains(text + "|")) return ((RecyclerView) view).getChildAt(i);
            }
        }
        // The search then recurses depth-first into every ViewGroup, including rows of nested
        // lists. It returns the first match, or null when none is found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = rowWith(((ViewGroup) view).getChildAt(i), text);
            if (row != null) return row;
        }
        return null;
    }

    @Test
    public void reportDetailsSendTheRatingOnce() throws Exception {
        Context context = start();
        // The parser is given the raw feed entry, so the details screen gets the same Incident the
        // app would build from the feed.
        Incident incident = new IncidentParser(0).parse(reportedIncident());
        Activity details = run.show(ReportDetailsActivity_.createIntentBuilder(context).setReport(incident).get());
        idle();
        View verify = details.findViewById(R.id.verifyReport);
        // The rate button is expected on another driver's report.
        assertEquals(View.VISIBLE, verify.getVisibility());
        verify.performClick();
        idle();
        // The sheet asks whether the report is right; the driver answers yes, twice.
        View yes = ShadowDialog.getLatestDialog().findViewById(R.id.verifyPositiveButton);
        yes.performClick();
        // The second tap goes to the same sheet button, checking that one confirmation is sent,
        // not two.
        yes.performClick();
        String feed = ReportTest.await("/report-data/nl", body -> body.contains(",5,[],null,1,"));
        // After the first match, this waits 300 ms and re-reads the feed. A second rating
        // triggered by the double tap would then have had time to change the fragment before the
        // assertion.
        Thread.sleep(300);
        feed = ReportTest.get("/report-data/nl");
        assertTrue(feed, feed.contains(",5,[],null,1,"));
    }

    @Test
    public void tappingARoadMakesItAFavourite() throws Exception {
        Context context = start();
        Activity roads = run.show(FavoriteRoadsActivity_.intentBuilder(context).get());
        RecyclerView list = roads.findViewById(R.id.favoriteRoadsRecyclerView);
        // Rows appear after the road list loads; this waits up to 20 idle rounds.
        for (int i = 0; i < 20 && list.getChildCount() == 0; i++) idle();
        // The roads of the country shown (Belgium for this brand, the Netherlands otherwise); none is a favourite yet.
        assertTrue(list.getChildCount() > 0);
        // The road name is the first TextView text of the first row.
        String road = ReportTest.texts(list.getChildAt(0)).split("\\|")[0];
        list.getChildAt(0).performClick();
        idle();
        RoadRepository repository = RoadRepositoryImpl.create(context);
        // Favourites are kept per country. Belgium is used when it has one, otherwise the
        // Netherlands list is used.
        WegList<?> favourites = repository.getFavoriteBe().isEmpty() ? repository.getFavoriteNl() : repository.getFavoriteBe();
        assertEquals(road, favourites.get(0).name);
        // After the tap, the favourites header and this road lead the list. So the header is child
        // 0 and the road is child 1, which is why the tap below uses index 1.
        assertTrue(ReportTest.texts(list).startsWith(context.getString(R.string.common_favorite_roads) + "|" + road + "|"));
        // Tapping it again takes it off.
        list.getChildAt(1).performClick();
        idle();
        // With no favourite left, the header row disappears.
        assertFalse(ReportTest.texts(list).contains(context.getString(R.string.common_favorite_roads)));
    }

    /**
     * Walks up from a matched text view to the list's direct child, the row that carries the click
     * listener. The child must lie inside the list.
     */
    private static View rowOf(RecyclerView list, View child) {
        View row = child;
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    @Test
    public void aReportOrTheStatisticsAreSharedAsAnImage() throws Exception {
        Context context = start();
        Incident incident = new IncidentParser(0).parse(reportedIncident());
        // Type 1 with report arguments is expected to show the report card fragment; type 0 is
        // expected to show the statistics card.
        Activity share = run.show(SharingActivity_.intentBuilder(context).sharingType(1).sharingData(ShareReportFragment.createArguments(incident)).get());
        assertTrue(current(share) instanceof ShareReportFragment);
        Intent chooser = awaitChooser();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text must carry the report's id as a path segment, for example ".../"
        // followed by incident.reportId.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("/" + incident.reportId));

        // The statistics card is filled from five display strings passed as arguments.
        Bundle statistics = ShareStatisticsFragment.createArguments("Driver", "7.5", "130", "01:10:00", "95");
        share = run.show(SharingActivity_.intentBuilder(context).sharingType(0).sharingData(statistics).get());
        assertTrue(current(share) instanceof ShareStatisticsFragment);
        assertNotNull(((Intent) awaitChooser().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Any other type closes the screen.
        assertTrue(run.show(SharingActivity_.intentBuilder(context).sharingType(5).get()).isFinishing());
    }

    /**
     * getNextStartedActivity consumes what it returns, so any non-chooser activity started
     * meanwhile is dropped. There are up to 50 rounds, about 5 s of looper time, before the test
     * fails.
     */
    private static Intent awaitChooser() throws Exception {
        for (int i = 0; i < 50; i++) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) return started;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("nothing shared");
    }

    /**
     * Share screens host their card in fragmentContainer.
     */
    private static Fragment current(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void smileyPickerShowsOnePickerAfterTurningThePhone() throws Exception {
        Context context = start();
        // setup() takes the screen through create, start and resume before recreate() destroys and
        // rebuilds it like a rotation.
        ActivityController<SelectSmileyActivity_> smiley = Robolectric.buildActivity(SelectSmileyActivity_.class,
                SelectSmileyActivity_.intentBuilder(context).get()).setup();
        // Turning the phone rebuilds the screen, which gets its picker back from the saved state.
        smiley.recreate();
        int pickers = 0;
        for (Fragment fragment : smiley.get().getSupportFragmentManager().getFragments()) {
            // Counting fragments in the container catches a restored picker plus a freshly added
            // one; exactly one must remain.
            if (fragment.getId() == R.id.fragmentContainer) pickers++;
        }
        assertEquals(1, pickers);
    }

    @Test
    public void customSmileyPhotoNeedsProThenIsCroppedAndKept() throws Exception {
        Context context = start();
        signUp(context, "smiley@example.com");
        // A custom photo chosen earlier falls back to the classic smiley without Pro.
        AppPreferences.setString(context, AppPreferences.smileyModifier, IconStyle.CUSTOM.name());
        Activity smiley = run.show(SelectSmileyActivity_.intentBuilder(context).get());
        // Pass over the screens the launch started for a result before this one.
        while (nextForResult(smiley) != null) {
        }
        assertEquals(IconStyle.CLASSIC.name(), AppPreferences.getString(context, AppPreferences.smileyModifier));
        RecyclerView styles = smiley.findViewById(R.id.menuItems);
        // Each tap selects a style immediately by writing the preference.
        rowOf(styles, ReportTest.withText(styles, context.getString(R.string.smiley_picker_no_smiley))).performClick();
        assertEquals(IconStyle.NONE.name(), AppPreferences.getString(context, AppPreferences.smileyModifier));

        // Without Pro the photo is refused: Pro is offered, and buying fails as the store sells nothing to this driver.
        String appName = context.getString(R.string.app_name);
        rowOf(styles, ReportTest.withText(styles, context.getString(R.string.smiley_picker_custom))).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.smiley_dialog_not_pro_without_price, appName), message(offer));
        // The positive button accepts the Pro offer; the purchase attempt that follows ends in the
        // connection error checked next.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(context.getString(R.string.error_no_play_store_connection, appName), message(ShadowDialog.getLatestDialog()));
        assertFalse(ProStatus.isSubscribed(context));
        assertEquals(IconStyle.NONE.name(), AppPreferences.getString(context, AppPreferences.smileyModifier));
        // The refused photo must not have started any picker or camera.
        assertNull(nextForResult(smiley));

        // With Pro the camera's photo goes through the crop screen (which hands back 300 pixels wide) and is kept as the smiley.
        ProStatus.setSubscriptionFlags(context, true, false);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        // A capture intent resolves only to activities with the DEFAULT category. This registers a
        // handler so the app finds a camera to start.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        rowOf(styles, ReportTest.withText(styles, context.getString(R.string.smiley_picker_custom))).performClick();
        // With Pro, tapping the custom row sets CUSTOM at once, before any photo exists.
        assertEquals(IconStyle.CUSTOM.name(), AppPreferences.getString(context, AppPreferences.smileyModifier));
        idle();
        // No picture yet: library first, then the camera.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent capture = nextForResult(smiley);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo comes back as a 600×400 bitmap in the "data" extra, as camera captures return
        // a thumbnail.
        shadowOf(smiley).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        idle();
        // The camera result leads to the crop screen, which is started for a result.
        Intent cropIntent = nextForResult(smiley);
        Activity crop = run.show(cropIntent);
        crop.findViewById(R.id.crop_save_btn).performClick();
        idle();
        byte[] cropped = shadowOf(crop).getResultIntent().getByteArrayExtra("cropped");
        // The crop screen returns the image as bytes under "cropped". Here the 600-wide photo
        // comes back 300 wide.
        assertEquals(300, BitmapFactory.decodeByteArray(cropped, 0, cropped.length).getWidth());
        // This hands the crop result back to the smiley screen, which stores the picture.
        shadowOf(smiley).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The one-element array lets the callback store the loaded bitmap; the loop polls up to 50
        // idle rounds for it.
        Bitmap[] saved = new Bitmap[1];
        SmileyPictureHelper.loadSmileyPicture(context, bitmap -> saved[0] = bitmap);
        for (int i = 0; i < 50 && saved[0] == null; i++) idle();
        assertNotNull(saved[0]);
        assertEquals(IconStyle.CUSTOM.name(), AppPreferences.getString(context, AppPreferences.smileyModifier));
    }

    @Test
    public void profileImageIsCroppedFullScreenAndUploaded() throws Exception {
        Context context = start();
        signUp(context, "profile@example.com");
        // As the edit-profile screen hands over the picked photo (as a file here: Robolectric has no media store).
        File photo = new File(context.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pending image is set statically before the screen is created, which is where the
        // screen is expected to read it.
        ProfileImageFullscreenActivity.setPendingImage(Uri.fromFile(photo));
        Activity full = run.show(new Intent(context, ProfileImageFullscreenActivity.class).putExtra("EDIT_MODE", true));
        idle();
        full.findViewById(R.id.cropAccountConfirm).performClick();
        // The screen finishes only after the upload, so this polls up to 50 idle rounds.
        for (int i = 0; i < 50 && !full.isFinishing(); i++) idle();
        // The screen closes once the accounts server has the square picture.
        assertTrue(full.isFinishing());
        Bitmap uploaded = AccountManagerBase.getCurrentAccount(context).getImage();
        // The 400×300 input must come back square.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }

    /** The next screen the activity started for a result, past the main screen's permission requests. */
    private static Intent nextForResult(Activity activity) {
        // Each queued for-result intent is consumed in turn. Permission requests are skipped and
        // lost; the first other intent is returned, or null when the queue is empty.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) return started.intent;
        }
        return null;
    }

    private static String message(Dialog dialog) {
        // AlertDialog shows its message text in android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Registers and signs in through the app's account client, as the register screen's last step does. */
    private static void signUp(Context context, String email) throws Exception {
        // Element 0 records that the callback ran and element 1 records success. Arrays are used
        // because the lambda can only capture effectively final variables.
        boolean[] result = {false, false};
        // List.of is immutable; it is copied into an ArrayList for the bundle.
        ArrayList<String> phones = new ArrayList<>(List.of("+32470123456"));
        AccountManagerBase.getAccountService(context).sendRequest(email, "Secret12",
                PartnerAccountService.buildRegisterBundle("Sam", "Test", phones), (ok, code) -> {
                    result[0] = true;
                    result[1] = ok;
                });
        for (int i = 0; i < 50 && !result[0]; i++) idle();
        // Fails both when the callback never arrived and when it reported failure.
        assertTrue(result[1]);
    }

    @Test
    public void ownSpeedCamIsPlacedStepByStepThenEditedAndRemovedFromItsDetails() throws Exception {
        Context context = start();
        // As the speed-cam settings open it: the map's centre (on the A4 near Schiphol) and zoom.
        Bundle camera = new Bundle();
        // The screen reads the map centre and zoom from a bundle under the "bundle" extra.
        camera.putParcelable("CameraLatLng", new LatLng(52.31, 4.76));
        camera.putFloat("Zoom", 16f);
        Activity manage = run.show(new Intent(context, SpeedcamManagementActivity_.class).putExtra("bundle", camera));
        idle();
        // The step buttons live in the toolbar's action menu; each step is driven by passing its
        // item to onOptionsItemSelected.
        Menu steps = ((ActionMenuView) manage.findViewById(R.id.toolbarActionRight)).getMenu();
        // Location, then direction, then speed type, then save.
        manage.onOptionsItemSelected(steps.findItem(R.id.next));
        idle();
        assertEquals(context.getString(R.string.flitspaalbeheer_add_title_direction), ((TextView) manage.findViewById(R.id.title)).getText().toString());
        manage.onOptionsItemSelected(steps.findItem(R.id.next));
        idle();
        assertTrue(steps.findItem(R.id.save).isVisible());
        manage.onOptionsItemSelected(steps.findItem(R.id.save));

        // The revisions query is sent BitEncoder-encoded, like the app's own requests. Polling
        // continues until the answer lists a revision link.
        String revisions = ReportTest.await("/app-service?q=" + BitEncoder.toBitString("getSpeedcamRevisions&versie=0"), body -> body.contains("link"));
        // (?s) lets . span newlines so the whole body collapses to the link's path. If there is no
        // match, replaceAll returns the body unchanged.
        String link = revisions.replaceAll("(?s).*\"link\":\"http://127.0.0.1:8765([^\"]*)\".*", "$1");
        String revision = ReportTest.get(link);
        assertTrue(revision, revision.contains("\"new\":[{") && revision.contains("\"latitude\":52.31"));
        idle();
        assertTrue(manage.isFinishing());

        // The app's revision sync puts the camera on the speed-cam map of the settings; tapping it shows edit and remove.
        Location there = LocationUtilsKt.createLocation(52.31, 4.76);
        // The camera reaches the local database only through a sync, so this waits until one is
        // found near the spot.
        SpeedCam cam = awaitCam(context, there, found -> found != null);
        // Settings screen 8 is the speed-cam map; its fragment is cast below.
        FragmentActivity settings = (FragmentActivity) run.show(SettingsActivity_.createBuilder(context).setFirstSettingsScreen(8).get());
        idle();
        SpeedCamManageFragment map = (SpeedCamManageFragment) current(settings);
        // Simulates a marker tap by calling the handler directly, with null for the marker.
        map.onReportMarkerClick(cam, null);
        idle();
        settings.findViewById(R.id.btnFlitspaalbeheerLeft).performClick();
        // The left button opens the edit screen with a plain startActivity, so it is taken from
        // the started-activities queue.
        Activity edit = run.show(shadowOf(settings).getNextStartedActivity());
        idle();
        steps = ((ActionMenuView) edit.findViewById(R.id.toolbarActionRight)).getMenu();
        // Two Next steps pass location and direction and reach the speed-type step.
        edit.onOptionsItemSelected(steps.findItem(R.id.next));
        idle();
        edit.onOptionsItemSelected(steps.findItem(R.id.next));
        idle();
        assertEquals(context.getString(R.string.flitspaalbeheer_edit_title_speedtype), ((TextView) edit.findViewById(R.id.title)).getText().toString());
        Spinner types = edit.findViewById(R.id.speedtypeSpinner);
        String seventy = context.getString(R.string.speed_cam_type_70);
        // Selects the spinner item whose label equals the 70 km/h string; if several match, the
        // last one wins.
        for (int i = 0; i < types.getCount(); i++) {
            if (seventy.equals(types.getItemAtPosition(i))) types.setSelection(i);
        }
        idle();
        edit.onOptionsItemSelected(steps.findItem(R.id.save));
        // Category ids are looked up by name; the edit is done once a synced camera carries that
        // id as its speedLimit.
        int seventyId = SpeedCamCategories.findIdByName(context, seventy, false);
        SpeedCam edited = awaitCam(context, there, found -> found != null && found.speedLimit == seventyId);
        assertTrue(edit.isFinishing());

        // The owner removes it after confirming; the next sync takes it off the map.
        map.onReportMarkerClick(edited, null);
        idle();
        // The right button asks for confirmation, and removal happens only after the positive
        // answer.
        settings.findViewById(R.id.btnFlitspaalbeheerRight).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(awaitCam(context, there, found -> found == null));
    }

    /** Runs the app's speed-cam revision sync until the camera near the place satisfies the condition (at most 10 s). */
    private static SpeedCam awaitCam(Context context, Location place, Predicate<SpeedCam> condition) throws Exception {
        // Each round starts a sync, idles (about 1 s of looper time and 200 ms real), then takes
        // the first camera the DAO finds near the place. The result is null when none is found, so
        // the condition must handle null.
        SpeedCamSyncer syncer = SpeedCamSyncer.Companion.getInstance(context);
        SpeedCam cam = null;
        for (int i = 0; i < 100; i++) {
            syncer.startSync();
            idle();
            List<SpeedCam> near = syncer.dao.getSpeedCamsNear(place);
            cam = near.isEmpty() ? null : near.get(0);
            if (condition.test(cam)) return cam;
        }
        // The last camera seen goes into the failure message.
        throw new AssertionError("speed cam not synced: " + cam);
    }

    @Test
    public void leavingTheStatisticsShareScreenAtOnceSharesNothing() throws Exception {
        Context context = start();
        Bundle statistics = ShareStatisticsFragment.createArguments("Driver", "7.5", "130", "01:10:00", "95");
        ActivityController<SharingActivity_> share = Robolectric.buildActivity(SharingActivity_.class,
                SharingActivity_.intentBuilder(context).sharingType(0).sharingData(statistics).get()).setup();
        // The driver goes back before the card is captured.
        share.get().onBackPressed();
        // Running the full teardown makes a late capture callback fire on a destroyed screen,
        // which must not start a share.
        share.pause().stop().destroy();
        idle();
        Intent started;
        // Drains every started activity, and none may be a chooser.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_CHOOSER.equals(started.getAction()));
        }
    }

    @Test
    public void tappedSpeedCamOnTheSpeedCamMapIsCentred() throws Exception {
        Context context = start();
        FragmentActivity settings = (FragmentActivity) run.show(SettingsActivity_.createBuilder(context).setFirstSettingsScreen(8).get());
        idle();
        // A bare SpeedCam with only a location is enough for the marker handler.
        SpeedCam cam = new SpeedCam();
        cam.setLocation(LocationUtilsKt.createLocation(52.31, 4.76));
        ((SpeedCamManageFragment) current(settings)).onReportMarkerClick(cam, null);
        idle();
        MapFragment map = (MapFragment) settings.getSupportFragmentManager().findFragmentById(R.id.mapContainer);
        // The camera target is compared as exact doubles, so the tapped location must reach the
        // map unchanged.
        assertEquals(new LatLng(52.31, 4.76), map.mapHolder.getCameraPosition().target);
    }
}
