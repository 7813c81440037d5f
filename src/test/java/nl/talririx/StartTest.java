/*
 * Drives the app's start through AppStart against the local server and checks which screens,
 * services, launch results and crash logs follow. Each launch uses a new AppStart, but the app's
 * statics live on inside the runner's sandbox between launches in one method. NAME_ASCENDING sorts
 * firstLaunch…, geoLink… and relaunch… in that order, so the first-launch test runs before the
 * other two.
 */
package nl.talririx;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import be.landeto.touringmobilis.R;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.nio.file.Files;

import nl.talririx.controllers.activities.launcher.LauncherActivity_;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.activities.route.RouteActivity_;
import nl.talririx.controllers.activities.walkthrough.WalkthroughActivity;
import nl.talririx.controllers.activities.walkthrough.extended.ExtendedWalkthroughActivity_;
import nl.talririx.managers.launch.AppLaunchManager;
import nl.talririx.services.base.TalririxBaseService;
import nl.talririx.services.launch.WriteCrashesLaunchTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: first launch, walkthrough, the next launch, a geo: link, a crash reported at the next launch. The first launch runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    /**
     * Built fresh on each call, because AppStart.launch rewrites the intent it is given.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstLaunchShowsWalkthroughAndNextLaunchOpensMainScreen() throws Exception {
        // Two screens: the launcher and whatever it opens next.
        AppStart first = new AppStart().launch(launcherIntent(), 2, false);
        assertTrue(first.screens.get(0) instanceof LauncherActivity_);
        assertTrue(first.services.get(0) instanceof TalririxBaseService);
        // The launch tasks run on background threads; the splash may go on after its timeout before they end.
        AppLaunchManager launches = AppLaunchManager.instance.getInstance(RuntimeEnvironment.getApplication());
        // Up to 400 rounds of 50 ms, about 20 s of real time; idling the main looper each round
        // lets results posted from the launch threads run.
        for (int i = 0; i < 400 && !launches.launched; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(launches.launched);
        Activity video = first.screens.get(1);
        assertTrue(video instanceof ExtendedWalkthroughActivity_);

        // The user pages through the video walkthrough, accepts both terms and continues.
        Intent next = null;
        // Each click advances one video page; at most ten clicks, stopping as soon as a click
        // starts the next activity.
        for (int page = 0; page < 10 && next == null; page++) {
            video.findViewById(R.id.nextButton).performClick();
            next = first.awaitActivity();
        }
        assertEquals(WalkthroughActivity.class.getName(), next.getComponent().getClassName());
        // The terms screen is built from the intent the walkthrough started, with that intent's
        // extras.
        Activity terms = first.show(next);
        ((CheckBox) terms.findViewById(R.id.term1)).setChecked(true);
        ((CheckBox) terms.findViewById(R.id.term2)).setChecked(true);
        terms.findViewById(R.id.next).performClick();
        // Lets the click's work run; whatever it starts is not checked, because the same screen
        // then shows the end step's button.
        first.awaitActivity();
        terms.findViewById(R.id.endContinueButton).performClick();
        assertEquals(MainDrawerActivity.class.getName(), first.awaitActivity().getComponent().getClassName());

        // A second launch in the same process state: screen 0 is the splash, screen 1 must be the
        // main screen.
        AppStart second = new AppStart().launch(launcherIntent(), 2, false);
        assertTrue(second.screens.get(1) instanceof MainDrawerActivity);
    }

    @Test
    public void geoLinkOpensMainScreenThenRouteToThePlace() throws Exception {
        // One screen only: the VIEW intent is retargeted at the launcher activity with its geo:
        // data kept.
        AppStart run = new AppStart().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:50.8503,4.3517?q=Brussels")), 1, false);
        // launch has already pumped once; this extra pump collects the later route start, so
        // started holds both intents in order.
        run.awaitActivity();
        assertEquals(MainDrawerActivity.class.getName(), run.started.get(0).getComponent().getClassName());
        Intent route = run.started.get(1);
        assertEquals(RouteActivity_.class.getName(), route.getComponent().getClassName());
        // The route intent must carry extras; their content is not checked.
        assertNotNull(route.getExtras());
    }

    @Test
    public void relaunchAfterACrashReportsTheCrashOfTheLastRun() throws Exception {
        AppStart run = new AppStart().launch(launcherIntent(), 1, false);
        // A thread of the app dies of an uncaught exception: the crash reporter set up at the start writes it down.
        Thread crashing = new Thread(() -> {
            // The exception leaves the thread uncaught, so the handler installed by the app's
            // crash reporter receives it.
            throw new IllegalStateException("crashed in the last run");
        });
        crashing.start();
        crashing.join();
        File crash = WriteCrashesLaunchTask.getCrashFiles().get(0);
        // The crash file holds the exception's message.
        assertTrue(Files.readString(crash.toPath()).contains("crashed in the last run"));

        // The app is closed and launched again: the crash goes to the app's log and its file is removed.
        ListAppender<ILoggingEvent> log = new ListAppender<>();
        // Collects every event logged on the app's "log" logger during the relaunch.
        log.start();
        ((Logger) LoggerFactory.getLogger("log")).addAppender(log);
        // The first run's services are destroyed before the relaunch, as when the app closes.
        for (Service service : run.services) service.onDestroy();
        AppStart next = new AppStart().launch(launcherIntent(), 1, false);
        // Pumps up to 100 times, each up to 6 s, until the launch task has deleted the crash file.
        for (int i = 0; i < 100 && crash.exists(); i++) next.awaitActivity();
        assertFalse(crash.exists());
        // The crash must appear as one log line that starts with "[EXCEPTION] " and holds the
        // message.
        assertTrue(log.list.stream().anyMatch(line -> line.getFormattedMessage().startsWith("[EXCEPTION] ") && line.getFormattedMessage().contains("crashed in the last run")));
    }
}
