/*
 * Routes the registration toolbar's close icon through onBackPressed, so tapping it behaves
 * exactly like pressing the system back button.
 */
package nl.talririx.tripregistration;

import android.view.View;

final class RegistrationBackClickListener  implements View.OnClickListener {

   final TripRegistrationActivity activity;

   @Override
   public final void onClick(View view) {

      this.activity.onBackPressed();
   }

   RegistrationBackClickListener(TripRegistrationActivity activity) {

      this.activity = activity;
   }
}
