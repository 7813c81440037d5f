/*
 * Binds an Incident into the common details layout and handles its two actions: muting
 * road-condition incidents and opening a verify sheet. bindDetails sets the texts and scales the
 * summary font by text length. It shows the mute icon only for road-condition types, and shows or
 * hides the verify and times-confirmed views according to the incident's hidden flag. A click on
 * the mute icon opens a confirmation dialog whose OK handler flips the stored mute state through
 * ReportHelpersKt and redraws the icon. A click on verify binds the incident to the holder's
 * single VerifyReportSheet and shows it.
 */
package nl.talririx.controllers.reportdetails;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.bottomsheets.reports.VerifyReportSheet;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.state.HmpHistory;

public final class IncidentHolder extends ReportViewHolder {
    /**
     * Created once per holder and rebound to whichever incident is current each time verify is
     * clicked.
     */
    @NonNull private final VerifyReportSheet  shareSheet = new VerifyReportSheet();
    @NonNull
    private final LinearLayout        shareContainerLayout;
    @NonNull
    private final TextView            verifyView;
    @NonNull
    private final TextView            timesConfirmedView;
    @NonNull
    private final View                timesContainer;
    @NonNull
    private final ImageView           muteIcon;

    /**
     * All lookups use ids from view_details_common, so that layout must contain these views for
     * the non-null fields to hold.
     */
    public IncidentHolder( @NonNull ViewGroup parent ) {
        super( parent, R.layout.view_details_common );
        shareContainerLayout = itemView.findViewById( R.id.shareReportContainer );
        verifyView = itemView.findViewById( R.id.verifyReport );
        timesConfirmedView = itemView.findViewById( R.id.timesConfirmed );
        timesContainer = itemView.findViewById( R.id.timesConfirmedContainer );
        muteIcon = itemView.findViewById( R.id.dempen );
    }

    @Override
    public final void bindDetails( @NonNull BaseReport report ) {
        Incident incident = (Incident) report;
        titleView.setText( incident.type.getDisplayName(itemView.getContext()) );
        contentView.setText( incident.street );

        String text = incident.getText( itemView.getContext(), false );

        if( !TextUtils.isEmpty( text ) ) {
            int textLength = text.length();

            int textSizeSP;
            // Longer texts get smaller type: more than 200 characters gives 12sp, 126 to 200 gives
            // 14sp, 76 to 125 gives 16sp, and 75 or fewer gives 18sp, so a 150-character text
            // shows at 14sp.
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

            summaryView.setText( text );
        } else {
            // The size is reset to 18sp here because a recycled holder may still carry a smaller
            // size from an earlier, longer text.
            summaryView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
            summaryView.setText( text );
        }


        // INVISIBLE rather than GONE keeps the icon's space in the layout for other incident
        // types.
        if ( Incident.isRoadConditionType(incident.type) ) {
            muteIcon.setVisibility( View.VISIBLE );


            // The drawable follows the stored mute state on every bind.
            if( ReportHelpersKt.isIncidentMuted( incident, itemView.getContext() ) ) {
                updateMuteIcon( Boolean.TRUE );
            } else {
                updateMuteIcon( Boolean.FALSE );
            }

            // The listener is replaced on every bind so the lambda captures the incident now
            // shown, not one from an earlier bind.
            muteIcon.setOnClickListener( view -> toggleMute( incident, view ) );
        } else {
            muteIcon.setVisibility( View.INVISIBLE );
        }

        // The verify label is white while HmpHistory reports paused, and uses primaryColor
        // otherwise.
        if( HmpHistory.isPaused() ) {
            verifyView.setTextColor( Color.WHITE );
        } else {
            verifyView.setTextColor( verifyView.getResources().getColor( R.color.primaryColor ) );
        }

        // For hidden incidents the share row gets a weight sum of 2 and shows both the verify view
        // and the confirmed count; otherwise the sum drops to 1 and both views are GONE.
        if( incident.hidden ) {
            shareContainerLayout.setWeightSum( 2f );

            verifyView.setVisibility( View.VISIBLE );
            timesContainer.setVisibility( View.VISIBLE );

            // The number shown as times confirmed is the incident's priority field.
            timesConfirmedView.setText( String.valueOf( incident.priority ) );
        } else {
            shareContainerLayout.setWeightSum( 1f );

            verifyView.setVisibility( View.GONE );
            timesContainer.setVisibility( View.GONE );
        }

        verifyView.setOnClickListener( view -> openShareSheet( incident, view ) );
    }

    private void toggleMute( Incident incident, View view ) {

        // The current state is read from storage at click time, not from the icon, so the dialog
        // matches what the toggle will flip.
        boolean wantsToMute = !ReportHelpersKt.isIncidentMuted( incident, muteIcon.getContext() );

        TextInputDialogBuilder dialogBuilder = new TextInputDialogBuilder( itemView.getContext() );

        String incidentType = incident.type.getDisplayName(itemView.getContext()).toLowerCase();

        if( wantsToMute ) {
            dialogBuilder.setTitle( itemView.getContext().getString(R.string.action_toggle_mute_incident_on, incidentType) );
            dialogBuilder.setMessage( itemView.getContext().getString(R.string.mute_incident_question, incidentType) );
            dialogBuilder.setNegativeButton( itemView.getContext().getString( R.string.action_cancel ), IncidentHolder::dismissDialog );
            dialogBuilder.setPositiveButton( itemView.getContext().getString( R.string.action_ok ), ( dialog, which ) -> confirmMute( incident, dialog, which ) );
        } else {
            // The unmute dialog offers only an OK button; there is no cancel choice in this
            // branch.
            dialogBuilder.setTitle( itemView.getContext().getString(R.string.common_yes) );
            dialogBuilder.setMessage( itemView.getContext().getString(R.string.incidentbeheer_dempen_gewaarschuwd, incidentType) );
            dialogBuilder.setPositiveButton( itemView.getContext().getString( R.string.action_ok ), ( dialog, which ) -> confirmUnmute( incident, dialog, which ) );
        }

        dialogBuilder.show();
    }

    private void openShareSheet( @NonNull Incident incident, View view ) {
        this.shareSheet.bindReport( itemView.getContext(), incident, null);
        this.shareSheet.showFromContext(itemView.getContext());
    }

    private static void dismissDialog( @NonNull DialogInterface dialog, int which ) {
        dialog.cancel();
    }

    /**
     * The state is toggled rather than set, so this relies on the incident being unmuted when the
     * dialog opened; the icon is then forced to muted without re-reading storage.
     */
    private void confirmMute( @NonNull Incident incident, @NonNull DialogInterface dialog, int which ) {
        ReportHelpersKt.toggleIncidentMuted( incident, muteIcon.getContext() );

        updateMuteIcon( Boolean.TRUE );

        dialog.cancel();
    }

    /**
     * Mirror of confirmMute: one toggle back, then the not-muted drawable.
     */
    private void confirmUnmute( @NonNull Incident incident, @NonNull DialogInterface dialog, int which ) {
        ReportHelpersKt.toggleIncidentMuted( incident, muteIcon.getContext() );

        updateMuteIcon( Boolean.FALSE );

        dialog.cancel();
    }

    private void updateMuteIcon( Boolean isMuted ) {
        Drawable newDrawable;
        // A null argument is drawn as muted, the same as true.
        if( isMuted == null || isMuted ) {
            newDrawable = muteIcon.getContext().getResources().getDrawable( R.drawable.flitspaal_muted );
        } else {
            newDrawable = muteIcon.getContext().getResources().getDrawable( R.drawable.flitspaal_not_muted );
        }

        muteIcon.setImageDrawable( newDrawable );
    }
}
