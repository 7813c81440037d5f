package nl.talririx.report;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import nl.talririx.AppStart;
import nl.talririx.FreshAppRunner;
import nl.talririx.controllers.activities.favoriteroads.FavoriteRoadsActivity_;
import nl.talririx.controllers.activities.report.ReportDetailsActivity_;
import nl.talririx.controllers.activities.sharing.SharingActivity_;
import nl.talririx.controllers.activities.smiley.SelectSmileyActivity_;
import nl.talririx.controllers.activities.speedcammanagement.SpeedcamManagementActivity_;
import nl.talririx.controllers.fragments.share.ShareReportFragment;
import nl.talririx.controllers.fragments.share.ShareStatisticsFragment;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.common.IconStyle;
import nl.talririx.fmcore.data.json.elements.IncidentParser;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.roads.RoadRepository;
import nl.talririx.fmcore.data.roads.RoadRepositoryImpl;
import nl.talririx.fmcore.service.roadinfo.model.WegList;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.SmileyPictureHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens around reports: details with rating, favourite roads, sharing and the smiley style. */
@RunWith(FreshAppRunner.class)
public class ReportScreensTest {

    private AppStart run;

    private Context start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setBoolean(app, AppPreferences.finishedTutorial1, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        run = ReportTest.toMainScreen();
        return run.screens.get(1);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Another driver reports a stationary vehicle on the A4; returns its entry in the country feed. */
    private static JSONArray reportedIncident() throws Exception {
        JSONObject report = new JSONObject().put("type_id", 5).put("latitude", 52.31).put("longitude", 4.76).put("country_code", "nl");
        JSONObject body = new JSONObject().put("user", new JSONObject().put("uid", "other-driver")).put("report", report);
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:8765/reports-prod").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", "other-driver");
        try (OutputStream out = post.getOutputStream()) {
            out.write(BitEncoder.toBitString(body.toString()).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        return new JSONObject(ReportTest.get("/report-data/nl")).getJSONArray("i").getJSONArray(0);
    }

    @Test
    public void reportDetailsSendTheRatingOnce() throws Exception {
        Context context = start();
        Incident incident = new IncidentParser(0).parse(reportedIncident());
        Activity details = run.show(ReportDetailsActivity_.createIntentBuilder(context).setReport(incident).get());
        idle();
        View verify = details.findViewById(R.id.verifyReport);
        assertEquals(View.VISIBLE, verify.getVisibility());
        verify.performClick();
        idle();
        // The sheet asks whether the report is right; the driver answers yes, twice.
        View yes = ShadowDialog.getLatestDialog().findViewById(R.id.verifyPositiveButton);
        yes.performClick();
        yes.performClick();
        String feed = ReportTest.await("/report-data/nl", body -> body.contains(",5,[],null,1,"));
        Thread.sleep(300);
        feed = ReportTest.get("/report-data/nl");
        assertTrue(feed, feed.contains(",5,[],null,1,"));
    }

    @Test
    public void tappingARoadMakesItAFavourite() throws Exception {
        Context context = start();
        Activity roads = run.show(FavoriteRoadsActivity_.intentBuilder(context).get());
        RecyclerView list = roads.findViewById(R.id.favoriteRoadsRecyclerView);
        for (int i = 0; i < 20 && list.getChildCount() == 0; i++) idle();
        // The roads of the country shown (Belgium for this brand, the Netherlands otherwise); none is a favourite yet.
        assertTrue(list.getChildCount() > 0);
        String road = ReportTest.texts(list.getChildAt(0)).split("\\|")[0];
        list.getChildAt(0).performClick();
        idle();
        RoadRepository repository = RoadRepositoryImpl.create(context);
        WegList<?> favourites = repository.getFavoriteBe().isEmpty() ? repository.getFavoriteNl() : repository.getFavoriteBe();
        assertEquals(road, favourites.get(0).name);
        assertTrue(ReportTest.texts(list).startsWith(context.getString(R.string.common_favorite_roads) + "|" + road + "|"));
        // Tapping it again takes it off.
        list.getChildAt(1).performClick();
        idle();
        assertFalse(ReportTest.texts(list).contains(context.getString(R.string.common_favorite_roads)));
    }

    private static View rowOf(RecyclerView list, View child) {
        View row = child;
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    @Test
    public void aReportOrTheStatisticsAreSharedAsAnImage() throws Exception {
        Context context = start();
        Incident incident = new IncidentParser(0).parse(reportedIncident());
        Activity share = run.show(SharingActivity_.intentBuilder(context).sharingType(1).sharingData(ShareReportFragment.createArguments(incident)).get());
        assertTrue(current(share) instanceof ShareReportFragment);
        Intent chooser = awaitChooser();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("/" + incident.reportId));

        Bundle statistics = ShareStatisticsFragment.createArguments("Driver", "7.5", "130", "01:10:00", "95");
        share = run.show(SharingActivity_.intentBuilder(context).sharingType(0).sharingData(statistics).get());
        assertTrue(current(share) instanceof ShareStatisticsFragment);
        assertNotNull(((Intent) awaitChooser().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Any other type closes the screen.
        assertTrue(run.show(SharingActivity_.intentBuilder(context).sharingType(5).get()).isFinishing());
    }

    private static Intent awaitChooser() throws Exception {
        for (int i = 0; i < 50; i++) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) return started;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("nothing shared");
    }

    private static Fragment current(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void smileyStyleIsStoredAndAPhotoIsCroppedForIt() throws Exception {
        Context context = start();
        // A custom photo chosen earlier falls back to the classic smiley without Pro.
        AppPreferences.setString(context, AppPreferences.smileyModifier, IconStyle.CUSTOM.name());
        Activity smiley = run.show(SelectSmileyActivity_.intentBuilder(context).get());
        assertEquals(IconStyle.CLASSIC.name(), AppPreferences.getString(context, AppPreferences.smileyModifier));
        RecyclerView styles = smiley.findViewById(R.id.menuItems);
        rowOf(styles, ReportTest.withText(styles, context.getString(R.string.smiley_picker_no_smiley))).performClick();
        assertEquals(IconStyle.NONE.name(), AppPreferences.getString(context, AppPreferences.smileyModifier));

        // The camera's photo goes through the crop screen (which hands back 300 pixels wide) and is kept as the smiley picture.
        Fragment picker = current(smiley);
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        picker.onActivityResult(654, Activity.RESULT_OK, photo);
        idle();
        Intent cropIntent = shadowOf(smiley).getNextStartedActivity();
        Activity crop = run.show(cropIntent);
        crop.findViewById(R.id.crop_save_btn).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        byte[] cropped = shadowOf(crop).getResultIntent().getByteArrayExtra("cropped");
        assertEquals(300, BitmapFactory.decodeByteArray(cropped, 0, cropped.length).getWidth());
        picker.onActivityResult(655, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Bitmap[] saved = new Bitmap[1];
        SmileyPictureHelper.loadSmileyPicture(context, bitmap -> saved[0] = bitmap);
        for (int i = 0; i < 50 && saved[0] == null; i++) idle();
        assertNotNull(saved[0]);
    }

    @Test
    public void ownSpeedCamIsPlacedStepByStepAndSaved() throws Exception {
        Context context = start();
        // As the speed-cam settings open it: the map's centre (on the A4 near Schiphol) and zoom.
        Bundle camera = new Bundle();
        camera.putParcelable("CameraLatLng", new LatLng(52.31, 4.76));
        camera.putFloat("Zoom", 16f);
        Activity manage = run.show(new Intent(context, SpeedcamManagementActivity_.class).putExtra("bundle", camera));
        idle();
        Menu steps = ((ActionMenuView) manage.findViewById(R.id.toolbarActionRight)).getMenu();
        // Location, then direction, then speed type, then save.
        manage.onOptionsItemSelected(steps.findItem(R.id.next));
        idle();
        assertEquals(context.getString(R.string.flitspaalbeheer_add_title_direction), ((TextView) manage.findViewById(R.id.title)).getText().toString());
        manage.onOptionsItemSelected(steps.findItem(R.id.next));
        idle();
        assertTrue(steps.findItem(R.id.save).isVisible());
        manage.onOptionsItemSelected(steps.findItem(R.id.save));

        String revisions = ReportTest.await("/app-service?q=" + BitEncoder.toBitString("getSpeedcamRevisions&versie=0"), body -> body.contains("link"));
        String link = revisions.replaceAll("(?s).*\"link\":\"http://127.0.0.1:8765([^\"]*)\".*", "$1");
        String revision = ReportTest.get(link);
        assertTrue(revision, revision.contains("\"new\":[{") && revision.contains("\"latitude\":52.31"));
        idle();
        assertTrue(manage.isFinishing());
    }
}
