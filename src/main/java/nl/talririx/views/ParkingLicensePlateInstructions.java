/*
 * Inflates the license plate instructions layout into itself as a LinearLayout; it has no state or
 * behavior beyond its constructor.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

public final class ParkingLicensePlateInstructions extends LinearLayout {
   public ParkingLicensePlateInstructions(Context context, AttributeSet attrs) {
      super(context, attrs);
      View.inflate(context, R.layout.view_parking_license_plate_instructions, (ViewGroup)this);
   }
}
