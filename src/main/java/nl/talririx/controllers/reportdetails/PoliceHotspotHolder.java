/*
 * Binds a PoliceHotspot into the hotspot details layout: a title from a fixed label and the road,
 * and a street line whose form depends on whether a bearing is known. The city goes in the
 * summary, and a count message is shown only for a non-zero count.
 */
package nl.talririx.controllers.reportdetails;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;

public final class PoliceHotspotHolder extends ReportViewHolder {
    @NonNull
    private TextView messageView;

    private float contentTextSize;

    public PoliceHotspotHolder( @NonNull ViewGroup parent ) {
        super( parent, R.layout.view_details_hotspot );
        messageView = itemView.findViewById( android.R.id.message );
        // The layout's original content size, in pixels, is kept so each bind can restore it after
        // the bearing case has enlarged it to 20sp.
        contentTextSize = contentView.getTextSize();
    }

    @Override
    public final void bindDetails( @NonNull BaseReport report ) {
        PoliceHotspot hotspot = (PoliceHotspot) report;
        Context context = itemView.getContext();

        titleView.setText( context.getString(R.string.common_hotspot)
                           + " - " + hotspot.road );

        // Content text is cleared when no street is present.
        contentView.setTextSize( TypedValue.COMPLEX_UNIT_PX, contentTextSize );
        if( !TextUtils.isEmpty( hotspot.street ) ) {
            if( hotspot.bearing != null ) {
                // With a bearing, the content becomes a formatted sentence of street and bearing
                // in larger 20sp type.
                contentView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 20 );
                contentView.setText( context.getString( R.string.speech_speed_trap_nl, hotspot.street, String.valueOf( hotspot.bearing ) ) );
            } else {
                contentView.setText( hotspot.street );
            }
        } else {
            contentView.setText( null );
        }

        summaryView.setText( hotspot.city );

        // A null or zero count hides the message, e.g. a count of 3 shows it and a count of 0
        // removes it with GONE.
        int visibility = ( hotspot.count != null && hotspot.count != 0 )
                         ? View.VISIBLE
                         : View.GONE;

        messageView.setVisibility( visibility );
        String text = context.getString( R.string.hotspot_count_description, hotspot.count );
        messageView.setText( text );
    }
}
