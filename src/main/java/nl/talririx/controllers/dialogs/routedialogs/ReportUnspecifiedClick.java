package nl.talririx.controllers.dialogs.routedialogs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

final class ReportUnspecifiedClick implements View.OnClickListener {
   final TestManagerPopup dialog;

   @Override
   public final void onClick(View view) {
      ArrayList route = TestManagerPopup.getRoute7(this.dialog);
      Object from = route.get(0);
      Object to = route.get(1);
      // Uses the same route and camera values as the report buttons but no IncidentType, so it goes
      // through startCameraRoute instead.
      TestManagerPopup.startCameraRoute(this.dialog, (LatLng)from, (LatLng)to, TestManagerPopup.getCameraCenter(this.dialog), TestManagerPopup.getCameraHeading(this.dialog));
      this.dialog.dismiss();
   }

   ReportUnspecifiedClick(TestManagerPopup dialog) {
      this.dialog = dialog;
   }
}
