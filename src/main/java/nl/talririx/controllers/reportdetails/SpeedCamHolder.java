/*
 * Binds a SpeedCam into the speed-cam details layout and handles muting and verifying it. The mute
 * icon follows the stored mute state, except for cameras that SpeedCam.Companion reports as
 * reportable. Those always show the muted drawable, and a click on them only produces a warning
 * dialog. For other cameras a click asks for confirmation, and the OK handler flips the stored
 * state through ReportHelpersKt and redraws the icon. The verify click builds a VerifyReportSheet
 * and shows it on the holder's context, which must be a FragmentActivity.
 */
package nl.talririx.controllers.reportdetails;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.bottomsheets.reports.VerifyReportSheet;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.state.HmpHistory;

public final class SpeedCamHolder extends ReportViewHolder {
    @NonNull
    private Context context;
    @NonNull
    private final TextView  speedSignView;
    @NonNull
    private final TextView  verifyView;
    @NonNull
    private final ImageView muteIcon;


    public SpeedCamHolder( @NonNull ViewGroup parent ) {
        super( parent, R.layout.view_details_speed_cam );

        this.context = parent.getContext();
        speedSignView = itemView.findViewById( R.id.speedSign );
        verifyView = itemView.findViewById( R.id.verifyReport );
        muteIcon = itemView.findViewById( R.id.dempen );
    }

    @Override
    public final void bindDetails( @NonNull BaseReport report ) {
        SpeedCam speedCam = (SpeedCam) report;
        titleView.setText( R.string.common_speed_cam );
        contentView.setText( speedCam.road );
        summaryView.setText( speedCam.description );
        speedSignView.setText( speedCam.getSpeedLabel() );

        // For a reportable camera, null is passed and the muted icon is drawn without consulting
        // stored state; otherwise the stored mute flag picks the drawable.
        boolean isReportable = SpeedCam.Companion.isSpeedCamReportable( this.context, speedCam);
        updateMuteIcon(
            isReportable ? null : ReportHelpersKt.isSpeedCamMuted( speedCam, muteIcon.getContext() )
        );

        muteIcon.setOnClickListener( view -> toggleMute( speedCam, view ) );

        if( HmpHistory.isPaused() ) {
            verifyView.setTextColor( Color.WHITE );
        } else {
            verifyView.setTextColor( verifyView.getResources().getColor( R.color.primaryColor ) );
        }

        verifyView.setOnClickListener( view -> openShareSheet( speedCam, view ) );
    }

    private void toggleMute( SpeedCam speedCam, View view ) {
        // Same reportability check as in bindDetails; a reportable camera gets an informational
        // dialog, and the method returns before any state changes.
        if( SpeedCam.Companion.isSpeedCamReportable( this.context, speedCam)) {

            TextInputDialogBuilder dialog = new TextInputDialogBuilder( context );
            dialog.setTitle( context.getString(R.string.oops) );
            dialog.setMessage( context.getString(R.string.speedcam_has_muted_type) );
            dialog.setPositiveButton( context.getString(R.string.action_ok), SpeedCamHolder::dismissWarning);
            dialog.show();

            return;
        }

        // Read fresh from storage so the dialog matches what the toggle will flip.
        boolean wantsToMute = !ReportHelpersKt.isSpeedCamMuted( speedCam, muteIcon.getContext() );

        TextInputDialogBuilder builder = new TextInputDialogBuilder( context );

        if( wantsToMute ) {
            builder.setTitle( context.getString(R.string.action_toggle_mute_speed_cam_on) );
            builder.setMessage( context.getString(R.string.mute_speedcam_question) );
            builder.setNegativeButton( context.getString( R.string.action_cancel ), SpeedCamHolder::dismissDialog );
            builder.setPositiveButton( context.getString( R.string.action_ok ), ( dialog, which ) -> confirmMute( speedCam, dialog, which ) );
        } else {
            // As with incidents, the unmute dialog has only an OK button.
            builder.setTitle( context.getString(R.string.common_yes) );
            builder.setMessage( context.getString(R.string.flitspaalbeheer_dempen_gewaarschuwd) );
            builder.setPositiveButton( context.getString( R.string.action_ok ), ( dialog, which ) -> confirmUnmute( speedCam, dialog, which ) );
        }

        builder.show();
    }

    private static void dismissWarning( DialogInterface dialog, int which ) {
        dialog.cancel();
    }

    private void openShareSheet( SpeedCam vh, View view ) {
        // A new sheet is built on every click rather than kept in a field.
        VerifyReportSheet signDialog = new VerifyReportSheet();
        signDialog.bindReport(context, vh, null );
        signDialog.showIfNotShowing( (FragmentActivity) context );
    }

    private static void dismissDialog( DialogInterface dialog, int which ) {
        dialog.cancel();
    }

    /**
     * The state is toggled rather than set, so this relies on the camera being unmuted when the
     * dialog opened; the icon is then forced to muted without re-reading.
     */
    private void confirmMute( @NonNull SpeedCam speedCam, @NonNull DialogInterface dialog, int which ) {
        ReportHelpersKt.toggleSpeedCamMuted( speedCam, muteIcon.getContext() );

        updateMuteIcon( Boolean.TRUE );

        dialog.cancel();
    }

    private void confirmUnmute( @NonNull SpeedCam speedCam, @NonNull DialogInterface dialog, int which ) {
        ReportHelpersKt.toggleSpeedCamMuted( speedCam, muteIcon.getContext() );

        updateMuteIcon( Boolean.FALSE );

        dialog.cancel();
    }

    private void updateMuteIcon( final Boolean isMuted ) {
        Drawable newDrawable;
        // null draws as muted, which is how reportable cameras get the muted drawable.
        if( isMuted == null || isMuted ) {
            newDrawable = muteIcon.getContext().getResources().getDrawable( R.drawable.flitspaal_muted );
        } else {
            newDrawable = muteIcon.getContext().getResources().getDrawable( R.drawable.flitspaal_not_muted );
        }

        muteIcon.setImageDrawable( newDrawable );
    }
}
