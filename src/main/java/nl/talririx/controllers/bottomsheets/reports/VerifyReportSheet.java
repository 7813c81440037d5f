/*
 * Bottom sheet that asks the user whether a report is still correct. bindReport must run before
 * bindViews, because bindViews copies the title and button texts it prepared into the views. A yes
 * or no answer rates the report once, tells the StatusListener, swaps the question for a thanks
 * message and closes the sheet three seconds later. The back button closes it without an answer.
 * On every dismissal the listener also learns whether an answer was given, so it can get two
 * updates.
 */
package nl.talririx.controllers.bottomsheets.reports;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.bottomsheets.base.BottomSheetBase;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.reportrating.ReportRater;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ValidationUtils;

public final class VerifyReportSheet extends BottomSheetBase {
    private TextView thanksMessageView;
    /**
     * Set after the first answer; it blocks a second rating and decides which dismissal status is
     * sent.
     */
    private boolean verified;
    private TextView thanksTitleView;
    private TextView titleView;
    private String negativeText;
    private StatusListener listener;
    private View verifyContainer;
    private String positiveText;
    private View thanksContainer;

    private String titleText;
    private Button negativeButton;
    private Button positiveButton;
    private BaseReport report;
    private View backButton;

    public VerifyReportSheet() {
        verified = false;
    }

    /**
     * Resolves the texts from the given context ahead of time, so bindViews can set them. The
     * title depends on the report type, with a generic question for anything other than SpeedCam
     * or SpeedTrap.
     */
    public final void bindReport(Context context, BaseReport baseReport, StatusListener statusListener) {
        report = baseReport;
        listener = statusListener;
        if (baseReport instanceof SpeedCam) {
            this.titleText = context.getString(R.string.common_speedcam_still_there);
        } else if (baseReport instanceof SpeedTrap) {
            this.titleText = context.getString(R.string.common_is_the_speed_trap_still_here);
        } else {
            this.titleText = context.getString(R.string.common_klopt_dit);
        }

        this.positiveText = context.getString(R.string.action_yes);
        this.negativeText = context.getString(R.string.action_no);

    }

    @Override
    public final void bindViews(View view) {
        verifyContainer = view.findViewById(R.id.verifyContainer);
        thanksContainer = view.findViewById(R.id.thanksContainer);
        titleView = ((TextView)view.findViewById(R.id.verifyTitleTextView));
        positiveButton = ( (Button)view.findViewById(R.id.verifyPositiveButton));
        negativeButton = ((Button)view.findViewById(R.id.verifyNegativeButton));
        backButton = view.findViewById(R.id.backButton);
        thanksTitleView = ((TextView)view.findViewById(R.id.thanksTitle));
        thanksMessageView = ((TextView)view.findViewById(R.id.thanksMessage));
        titleView.setText(titleText);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        positiveButton.setOnClickListener(clicked -> onPositiveClick(clicked));
        negativeButton.setOnClickListener(clicked -> onNegativeClick(clicked));
        backButton.setOnClickListener(clicked -> onBackClick(clicked));
    }

    private void onPositiveClick(View view) {
        submitVerification(true);
    }

    private void onNegativeClick(View view) {
        submitVerification(false);
    }

    private void onBackClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * thanksText holds the user's answer: true for yes, false for no.
     */
    private void submitVerification(boolean thanksText) {
        // A second tap, for example yes and then no before the sheet closes, is ignored, so the
        // report is rated only once.
        if (this.verified) {
            return;
        }

        // The report is rated with the answer before the listener is told.
        new ReportRater().rate(this.getContext(), this.report, thanksText);
        StatusListener statusListener = this.listener;
        if (statusListener != null) {
            VerificationStatus updatedStatus = thanksText ? VerificationStatus.VERIFIED_POSITIVE : VerificationStatus.VERIFIED_NEGATIVE;
            statusListener.onStatusUpdate(updatedStatus);
        }

        // Set only after the listener call, so from here on onDismiss sends
        // DISMISSED_AFTER_VERIFICATION.
        this.verified = true;
        // The title is replaced only during the Christmas period and only when isTouring is false;
        // otherwise the thanks title keeps its layout text.
        if (BuildFlavor.isChristmasPeriod()) {
            if (!BuildFlavor.isTouring()) {
                this.thanksTitleView.setText(R.string.christmas_ho_ho_hoppa);
            }
        }

        this.thanksMessageView.setText(ValidationUtils.getThanksMessage(this.getContext()));
        // INVISIBLE, so the verify layout keeps its space and the sheet does not shrink.
        this.verifyContainer.setVisibility(View.INVISIBLE);
        this.thanksContainer.setVisibility(View.VISIBLE);
        // Closes the sheet 3000 ms later. The isAdded check skips the dismiss if the sheet has
        // already been removed, for example by the back button.
        this.verifyContainer.postDelayed(() -> dismissIfAdded(), 3000L);
    }

    private void dismissIfAdded() {
        boolean added = this.isAdded();
        if (added) {
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        StatusListener statusListener = this.listener;
        if (statusListener != null) {
            // Sent after super.onDismiss however the sheet was closed; after an answer, the
            // listener has already received VERIFIED_POSITIVE or VERIFIED_NEGATIVE, and this is
            // its second update.
            VerificationStatus thanksText = this.verified ? VerificationStatus.DISMISSED_AFTER_VERIFICATION : VerificationStatus.DISMISSED_WITHOUT_VERIFICATION;
            statusListener.onStatusUpdate(thanksText);
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.bottom_sheet_verify_report;
    }


}
