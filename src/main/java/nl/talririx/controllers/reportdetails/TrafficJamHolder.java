/*
 * Binds a TrafficJam into the traffic-jam details layout: a delay title from the count and road,
 * the jam title as content, and a label summary scaled by length. It also shows two minute values
 * derived from delayMinutes and lengthMeters.
 */
package nl.talririx.controllers.reportdetails;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.TrafficJam;

public final class TrafficJamHolder extends ReportViewHolder {
    @NonNull private final TextView actualTimeView;
    @NonNull private final TextView normalTimeView;

    public TrafficJamHolder( @NonNull ViewGroup parent ) {
        super( parent, R.layout.view_details_traffic_jam );

        actualTimeView = itemView.findViewById( R.id.actualTravelTime );
        normalTimeView = itemView.findViewById( R.id.normalTravelTime );
    }

    @Override
    public final void bindDetails( @NonNull BaseReport report ) {
        TrafficJam trafficJam = (TrafficJam) report;
        titleView.setText( itemView.getResources().getString( R.string.x_min_delay_road, String.valueOf( trafficJam.count ), trafficJam.road ) );
        contentView.setText( trafficJam.title );

        String text = trafficJam.getLabel(itemView.getContext());

        // Uses the same length-to-size steps as the incident holder, e.g. a 90-character label
        // gets 16sp.
        if( !TextUtils.isEmpty( text ) ) {
            int textLength = text.length();

            int textSizeSP;
            if( textLength > 200 ) {
                textSizeSP = 12;
            } else if( textLength > 125 ) {
                textSizeSP = 14;
            } else if( textLength > 75 ) {
                textSizeSP = 16;
            } else {
                textSizeSP = 18;
            }

            summaryView.setTextSize( TypedValue.COMPLEX_UNIT_SP, textSizeSP );
        }

        summaryView.setText( text );


        // Each value is truncated to an int, divided by 60.0 and rounded up into the x_min string:
        // a delayMinutes of 90 gives 1.5 and shows 2, and a lengthMeters of 1000 gives about 16.67
        // and shows 17.
        double actualTime = trafficJam.delayMinutes.intValue() / 60.0;
        double normaal    = trafficJam.lengthMeters.intValue() / 60.0;

        int realTime = (int) Math.ceil( actualTime );
        int speedway = (int) Math.ceil( normaal );

        actualTimeView.setText( itemView.getResources().getString(R.string.x_min, String.valueOf( realTime )) );
        normalTimeView.setText( itemView.getResources().getString(R.string.x_min, String.valueOf( speedway )) );
    }
}
