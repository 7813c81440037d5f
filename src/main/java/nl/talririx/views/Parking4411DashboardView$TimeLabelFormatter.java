/*
 * Callback given to the dashboard's CountdownTimer while a session is active. It receives hours,
 * minutes and seconds as strings and writes the time into the labels, laid out per build flavor.
 */
package nl.talririx.views;

import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.nightmode.NightmodeTextView;

final class Parking4411DashboardView$TimeLabelFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
   final Parking4411DashboardView view;

   Parking4411DashboardView$TimeLabelFormatter(Parking4411DashboardView view) {
      super(3);
      this.view = view;
   }

   @Override
   public final Object invoke(Object hours, Object minutes, Object seconds) {
      this.invoke((String)hours, (String)minutes, (String)seconds);
      return kotlin.Unit.INSTANCE;
   }

   public final void invoke(String hours, String minutes, String seconds) {
      // For inputs "01", "05" and "09" this yields " 01:05:09", with a leading space.
      String time = " " + hours + ":" + minutes + ":" + seconds;
      // The Talririx flavor puts the time in its own label and shows the common active text
      // followed by a colon. Other flavors format the time into a single localized label.
      if(BuildFlavor.isTalririx()) {
         TextView timeLabel = (TextView)this.view.findCachedView(ViewIds.parkingTimeLabel);
         timeLabel.setText(time);
         NightmodeTextView label = (NightmodeTextView)this.view.findCachedView(ViewIds.label);
         StringBuilder text = (new StringBuilder()).append(this.view.getContext().getString(R.string.parking_action_active_common)).append(':');
         label.setText(text.toString());
      } else {
         NightmodeTextView label = (NightmodeTextView)this.view.findCachedView(ViewIds.label);
         label.setText(this.view.getContext().getString(R.string.parking_4411_active_label, new Object[]{time}));
      }

   }
}
