/*
 * Builds each road-assist screen directly with buildActivity().setup(), so no launch flow runs.
 * The tests click views and read back the shown fragment, views' activated state, the latest
 * dialog, and the next intent the activity's shadow records as started. The second test also calls
 * the web client's URL hook by hand with a tel: request.
 */
package nl.talririx.roadassist;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import be.landeto.touringmobilis.R;
import nl.talririx.controllers.activities.roadassist.AnwbActivity;
import nl.talririx.controllers.activities.roadassist.RoadAssistActivity;
import nl.talririx.controllers.fragments.anwb.AnwbAreYouSafeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Road assistance: the intro, then the are-you-safe checks and the call to the road service; the road-assist web form. */
@RunWith(RobolectricTestRunner.class)
public class RoadAssistTest {

    @Test
    public void introContinueShowsSafetyChecksAndCallOpensDialer() {
        // setup takes the activity through create, start and resume, so its views exist.
        AnwbActivity activity = Robolectric.buildActivity(AnwbActivity.class).setup().get();
        activity.findViewById(R.id.anwbIntroContinueButton).performClick();
        // Idled so the fragment transaction started by the click is committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(String.valueOf(shown), shown instanceof AnwbAreYouSafeFragment);

        assertFalse(activity.findViewById(R.id.anwb_checkbox_car).isActivated());
        // The row toggles the checkbox's activated state, not a checked state; a second click
        // turns it back off.
        activity.findViewById(R.id.anwbCheckboxCarRow).performClick();
        assertTrue(activity.findViewById(R.id.anwb_checkbox_car).isActivated());
        activity.findViewById(R.id.anwbCheckboxCarRow).performClick();
        assertFalse(activity.findViewById(R.id.anwb_checkbox_car).isActivated());

        activity.findViewById(R.id.anwbCallButton).performClick();
        // getNextStartedActivity returns the intent the call button recorded; its data must equal
        // the phone string resource.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(activity.getString(R.string.anwb_roadside_assistance_phone_number), dial.getDataString());
    }

    @Test
    public void roadAssistShowsPricesHelpNowShowsTheFormAndItsCallLinksOpenThePhone() {
        RoadAssistActivity activity = Robolectric.buildActivity(RoadAssistActivity.class).setup().get();
        assertEquals("\u20ac 65", ((TextView) activity.findViewById(R.id.priceStartUp)).getText().toString());
        assertEquals("\u20ac 120", ((TextView) activity.findViewById(R.id.priceTransport)).getText().toString());
        // No page yet: back is refused with a notice and the screen stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The button hides the main layout and shows the web view in its place.
        activity.findViewById(R.id.helpMeNowButton).performClick();
        WebView web = activity.findViewById(R.id.hiddenWebviewLayout);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mainLayout).getVisibility());
        Uri call = Uri.parse("tel:+3270344777");
        // A hand-made request feeds the client a tel: link. The client returns true, which means
        // the WebView does not load it; instead the activity starts an ACTION_VIEW intent with the
        // same URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return call; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(call, dial.getData());
    }
}
