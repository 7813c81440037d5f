package nl.talririx.roadassist;

import android.content.Intent;
import android.os.Looper;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import be.landeto.touringmobilis.R;
import nl.talririx.controllers.activities.roadassist.AnwbActivity;
import nl.talririx.controllers.fragments.anwb.AnwbAreYouSafeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Road assistance: the intro, then the are-you-safe checks and the call to the road service. */
@RunWith(RobolectricTestRunner.class)
public class RoadAssistTest {

    @Test
    public void introContinueShowsSafetyChecksAndCallOpensDialer() {
        AnwbActivity activity = Robolectric.buildActivity(AnwbActivity.class).setup().get();
        activity.findViewById(R.id.anwbIntroContinueButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(String.valueOf(shown), shown instanceof AnwbAreYouSafeFragment);

        assertFalse(activity.findViewById(R.id.anwb_checkbox_car).isActivated());
        activity.findViewById(R.id.anwbCheckboxCarRow).performClick();
        assertTrue(activity.findViewById(R.id.anwb_checkbox_car).isActivated());
        activity.findViewById(R.id.anwbCheckboxCarRow).performClick();
        assertFalse(activity.findViewById(R.id.anwb_checkbox_car).isActivated());

        activity.findViewById(R.id.anwbCallButton).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(activity.getString(R.string.anwb_roadside_assistance_phone_number), dial.getDataString());
    }
}
