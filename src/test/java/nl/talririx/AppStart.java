package nl.talririx;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import localserver.LocalServer;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone's launcher does: the MAIN/LAUNCHER intent resolved through the manifest, the app's own
 * Application, the services it starts run in this process. Prints each screen it reaches (activity, texts shown).
 * The local server (stubs/server) answers for the app's servers.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Activities shown, in order. */
    public final List<Activity> screens = new ArrayList<>();
    /** Every activity intent the app started, in order. */
    public final List<Intent> started = new ArrayList<>();
    /**
     * Services created by awaitActivity, in the order they were started; the list size also gives
     * each startCommand its start id.
     */
    public final List<Service> services = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Sends the launcher intent and prints up to six screens.
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 6, true);
    }

    /** Sends the intent to the launcher activity and shows the screens it opens, at most steps of them. */
    public AppStart launch(Intent intent, int steps, boolean print) throws Exception {
        // Started before any screen is built, so the app's first request gets an answer.
        LocalServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that answers MAIN/LAUNCHER for this package is the entry point;
        // get(0) throws if the manifest declares none.
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        // setClassName changes the given intent in place and keeps its action, data and extras, so
        // a geo: VIEW intent also reaches the launcher activity.
        Intent next = intent.setClassName(app, launcher);
        // Stops after steps screens, or earlier when awaitActivity returns null because nothing
        // was started within its wait.
        for (int i = 0; i < steps && next != null; i++) {
            Activity activity = show(next);
            if (print) {
                System.out.println("== screen " + activity.getClass().getName());
                dump(activity.getWindow().getDecorView());
            }
            // Only the oldest intent of each batch is shown next; the others stay recorded in
            // started.
            next = awaitActivity();
        }
        return this;
    }

    public Activity show(Intent intent) throws Exception {
        // The class is loaded by the component's name, so the controller builds exactly the
        // activity the app asked for.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // As on a phone, a screen that finishes in onCreate (the splash when the app already runs) is destroyed unstarted.
        if (controller.get().isFinishing()) controller.destroy();
        else controller.start().postCreate(null).resume().visible();
        // Finished screens are recorded as well, so every show call adds one entry to screens.
        screens.add(controller.get());
        return controller.get();
    }

    /** Lets the app run (main looper, started services) until it starts an activity, for at most 6 s of its time. */
    public Intent awaitActivity() throws Exception {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // Sixty rounds of 100 ms of looper time make up the 6 s limit; real time advances only
        // through the 25 ms sleeps.
        for (int t = 0; t < 60; t++) {
            Intent intent;
            // Robolectric only queues startService intents, so each queued service is created and
            // started here before the looper runs.
            while ((intent = shadowApp.getNextStartedService()) != null) {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Start ids count up from 1 across the run.
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1).get());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The splash's minimum delay runs on a java.util.Timer thread, in real time.
            Thread.sleep(25);
            // Robolectric hands out the newest first: collect them all, oldest first.
            List<Intent> batch = new ArrayList<>();
            while ((intent = shadowApp.getNextStartedActivity()) != null) batch.add(0, intent);
            // Returns the oldest intent; for example, if the app started A and then B in one
            // slice, batch is [A, B], both go to started, and A is returned.
            if (!batch.isEmpty()) {
                started.addAll(batch);
                return batch.get(0);
            }
        }
        // Null ends the loop in launch.
        return null;
    }

    /** A GPS fix as the phone reports it while driving north at 50 km/h. */
    public static Location fix(double lat, double lon) {
        // Accuracy 5 m, bearing 0 for north and speed 14 m/s, about 50 km/h; both clocks are
        // stamped now, so the fix reads as fresh.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setBearing(0f);
        location.setSpeed(14f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Stores a destination (home, work, ...) named after its type, as the destination screens save it. */
    public static DestinationItem destination(Context app, DestinationType type, double lat, double lon) {
        DestinationItem item = new DestinationItem();
        item.type = type;
        item.name = type.name();
        // For a type named X the stored name is X and the address is "X street 1".
        item.address = type.name() + " street 1";
        item.location = fix(lat, lon);
        // Saved through the app's own destination store, so the app reads it exactly as it reads a
        // destination the user saved.
        DestinationStoreInstance.create(app).saveDestination(item);
        return item;
    }

    /**
     * The start brings up the local server, as a phone finds the app's servers answering from its first request, and
     * presents a phone's build fingerprint from before the app's Application is made (Robolectric's is
     * "robolectric", which the app's isRobolectric() guards keep for its own unit tests), so the crash reporter
     * is set up and the launch downloads the config; and its media player plays the app's sounds (each as 1 s) as a
     * phone's does. Registered in META-INF/services.
     */
    public static class Phone implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            // Runs before the Application is created, so the server, fingerprint and media info
            // are in place for the app's first code.
            LocalServer.start();
            ShadowBuild.setFingerprint("phone/phone/phone:15/AP3A/1:user/release-keys");
            // Every sound reports a duration of 1000 ms and no preparation delay.
            ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    /** A phone's speech engine: ready soon after it is made (onInit on the main thread), the app's languages installed. Named in robolectric.properties. */
    @Implements(TextToSpeech.class)
    public static class PhoneSpeech extends ShadowTextToSpeech {
        @Implementation
        @Override
        protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine, String packageName, boolean useFallback) {
            // The shadow's own setup runs first; after that, each SupportedLanguage locale is
            // marked as available.
            super.__constructor__(context, listener, engine, packageName, useFallback);
            for (SupportedLanguage language : SupportedLanguage.values()) addLanguageAvailability(language.getLocale());
            // onInit is posted rather than called, so it runs on the next main-looper turn, after
            // the constructor has returned and the caller holds the TextToSpeech.
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
        }
    }

    /** The first view, depth first from view, that matches; null when none does. */
    public static View find(View view, Predicate<View> match) {
        // Pre-order: a view is tested before its children, and the first match in that order wins.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree.
     */
    static void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Only non-empty texts are printed, each indented under the screen heading.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
        }
    }
}
