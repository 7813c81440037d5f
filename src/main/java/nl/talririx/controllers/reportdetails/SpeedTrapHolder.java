/*
 * Binds a SpeedTrap into the speed-trap details layout: a title from the road, with the measured
 * speed added for the SpeedTrapHmp subtype. It also shows optional speed text, the second road,
 * the country, a confirmation count and a last-confirmed line. That line comes from the note
 * field, parsed as an HH:mm clock time and turned into minutes elapsed. It is shown either as "x
 * min ago" or as the plain time. The verify click rebinds the holder's single VerifyReportSheet to
 * this trap and shows it.
 */
package nl.talririx.controllers.reportdetails;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nl.talririx.controllers.bottomsheets.reports.VerifyReportSheet;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.state.HmpHistory;

public final class SpeedTrapHolder extends ReportViewHolder {
    @NonNull
    private final VerifyReportSheet  shareSheet             = new VerifyReportSheet();
    @NonNull
    private final TextView           firstSpottedView;
    @NonNull
    private final TextView           lastConfirmedView;
    @NonNull private final TextView           timesConfirmedView;
    @NonNull private final TextView           verifyView;

    public SpeedTrapHolder( @NonNull ViewGroup parent ) {
        super( parent, R.layout.view_details_speed_trap );

        firstSpottedView = itemView.findViewById( R.id.firstSpotted );
        lastConfirmedView = itemView.findViewById( R.id.lastConfirmed );
        timesConfirmedView = itemView.findViewById( R.id.timesConfirmed );
        verifyView = itemView.findViewById( R.id.verifyReport );
    }

    @Override
    public final void bindDetails( @NonNull BaseReport report ) {
        SpeedTrap speedTrap = (SpeedTrap) report;
        if(speedTrap instanceof SpeedTrapHmp) {
            // For the Hmp subtype, the part after the middle dot is a formatted string of road and
            // measured speed; plain traps show only the road.
            titleView.setText(itemView.getContext().getString( R.string.mobile_speed_trap) + " \u00B7 " + itemView.getContext().getString( R.string.speech_speed_trap_nl, speedTrap.road, String.valueOf( speedTrap.asSpeedTrapHmp().measuredSpeed )));
        } else {
            titleView.setText(itemView.getContext().getString( R.string.mobile_speed_trap) + " \u00B7 " + speedTrap.road  );
        }

        // Content is hidden with GONE when there is no speed text.
        contentView.setVisibility(TextUtils.isEmpty(speedTrap.speed) ? View.GONE : View.VISIBLE );
        contentView.setText( speedTrap.speed );
        summaryView.setText( speedTrap.road2 );

        firstSpottedView.setText( speedTrap.country );

        // A note that does not parse as HH:mm ends this block early and leaves the last-confirmed
        // view as it was.
        try {
            Calendar c = Calendar.getInstance();
            // Parsing only hour and minute yields a time on the epoch day, so the next set call
            // moves it onto today's date while keeping the parsed hour and minute.
            SimpleDateFormat dateFormat = new SimpleDateFormat( "HH:mm", Locale.getDefault() );

            Calendar trapTime = Calendar.getInstance();
            trapTime.setTime( dateFormat.parse( speedTrap.note ) );
            trapTime.set( c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DAY_OF_MONTH ), trapTime.get( Calendar.HOUR_OF_DAY ), trapTime.get( Calendar.MINUTE ) );

            // Example: at 10:00, a note of "09:15" gives 45 minutes.
            long minutesSinceTrapSeen = TimeUnit.MILLISECONDS.toMinutes( System.currentTimeMillis() - trapTime.getTimeInMillis() );

            /*
            This can happen when the speedtrap was reported yesterday and now today's the day
             */
            if( minutesSinceTrapSeen < 0 ) {
                // At 00:20, a note of "23:50" first lands on today's 23:50, which is in the
                // future; moving it to yesterday gives 30 minutes.
                c = Calendar.getInstance();
                c.add( Calendar.DAY_OF_MONTH, -1 );

                trapTime.set( c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DAY_OF_MONTH ), trapTime.get( Calendar.HOUR_OF_DAY ), trapTime.get( Calendar.MINUTE ) );

                minutesSinceTrapSeen = TimeUnit.MILLISECONDS.toMinutes( System.currentTimeMillis() - trapTime.getTimeInMillis() );
            }

            // Floors the value at 1, so a note matching the current minute still reads 1 min ago.
            if( minutesSinceTrapSeen < 1 ) {
                minutesSinceTrapSeen = 1;
            }

            // Beyond 120 minutes, the note is re-parsed and printed as HH:mm instead of a relative
            // time; within 120 minutes, more than 30 turns the text red and 30 or fewer keeps it
            // black.
            if( minutesSinceTrapSeen > 2 * 60 ) {
                lastConfirmedView.setText( dateFormat.format( dateFormat.parse( speedTrap.note ) ) );
            } else {
                lastConfirmedView.setText( itemView.getResources().getString(R.string.x_min_ago, String.valueOf( minutesSinceTrapSeen )) );

                if( minutesSinceTrapSeen > 30 ) {
                    lastConfirmedView.setTextColor( Color.RED );
                } else {
                    lastConfirmedView.setTextColor( Color.BLACK );
                }
            }
        } catch( ParseException pe ) {
            new StringBuilder("Date parseException: ").append(pe);
        }

        timesConfirmedView.setText( String.valueOf( speedTrap.count) );

        if( HmpHistory.isPaused() ) {
            verifyView.setTextColor( Color.WHITE );
        } else {
            verifyView.setTextColor( verifyView.getResources().getColor( R.color.primaryColor ) );
        }

        verifyView.setOnClickListener( view -> openShareSheet( speedTrap, view ) );
    }

    private void openShareSheet( @NonNull SpeedTrap speedTrap, View view ) {
        this.shareSheet.bindReport( itemView.getContext(), speedTrap, null);
        this.shareSheet.showFromContext(itemView.getContext());
    }
}
