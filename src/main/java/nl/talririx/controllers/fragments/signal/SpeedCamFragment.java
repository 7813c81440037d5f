/*
 * Shows a SpeedCam report with an optional verify button that opens a VerifyReportSheet.
 * onCreateView keeps view references and creates the sheet, and onViewCreated builds the title and
 * decides whether verification is offered. onVerifyResult ends the alert once the sheet reports
 * DISMISSED_AFTER_VERIFICATION, and onStop closes the sheet if it is visible.
 */
package nl.talririx.controllers.fragments.signal;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.bottomsheets.reports.VerificationStatus;
import nl.talririx.controllers.bottomsheets.reports.VerifyReportSheet;
import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.util.RecentTimestampChecker;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class SpeedCamFragment extends SpeedFragment<SpeedCam>
{
	private TextView                  titleView;
	private TextView                  roadInfoView;
	private View                      closeButton;
	private NightmodeTextView         distanceView;
	private Button                    verifyButton;
	private VerifyReportSheet bottomSheet;

	private boolean dismissed = false;

	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container,
	                         final Bundle savedInstanceState)
	{
		final View root = inflater.inflate(R.layout.fragment_signal_speed_cam, container, false);

		closeButton = root.findViewById(R.id.close);
		distanceView = root.findViewById(R.id.distance);
		roadInfoView = root.findViewById(R.id.roadInfo);
		verifyButton = root.findViewById(R.id.verifyButton);
		titleView = root.findViewById(android.R.id.title);

		// A new sheet is made each time the view is created, and it is reused for every verify
		// click while that view lives.
		bottomSheet = new VerifyReportSheet();

		return root;
	}

	private void onCloseClick(View v)
	{
		notifyListener();
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
	{
		closeButton.setOnClickListener(v -> onCloseClick(v));

		if (report != null)
		{
			// The title joins the common_speed_cam string and the localized category name for the
			// report's speedLimit, separated by a space. The result of the United Kingdom check on
			// the session mode is passed to getLocalizedName.
			titleView.setText(String.format(
					"%s %s",
					getString(R.string.common_speed_cam),
					SpeedCamCategories.getLocalizedName(report.speedLimit, getContext(), Countries.isUnitedKingdom(
							SessionSettings.getMode()))
			));
			roadInfoView.setText(report.road);
		}
		else
		{
			titleView.setText(R.string.common_speed_cam);
		}

		if (verifyButton != null)
		{
			// When there is no report, or RecentTimestampChecker finds this reportId recent, the
			// button is hidden and the return skips the wiring below.
			if (report == null || RecentTimestampChecker.isTimestampRecent(getContext(), report.reportId))
			{
				verifyButton.setVisibility(View.GONE);
				return;
			}

			// While HmpHistory.isPaused() is true, the button text is drawn in white.
			if (HmpHistory.isPaused())
			{ verifyButton.setTextColor(Color.WHITE); }

			verifyButton.setOnClickListener(v -> onVerifyClick(v));
		}
	}

	private void onVerifyClick(View v)
	{
		// The report and the result callback are bound again on every click, before the sheet is
		// shown.
		bottomSheet.bindReport(getContext(), report, status -> onVerifyResult(status));
		bottomSheet.showIfNotShowing(getActivity());
	}

	private void onVerifyResult(VerificationStatus status)
	{
		// Any other status is ignored. The isAdded check stops a result that arrives after
		// detaching from using a null context.
		if (status.equals(VerificationStatus.DISMISSED_AFTER_VERIFICATION) && isAdded())
		{
			ReportAlertServiceImpl.getInstance(getContext()).handleReport(report, false);
			notifyListener();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// dismissAllowingStateLoss is used because onStop can run after the activity has saved its
		// state, when a plain dismiss would throw.
		if (bottomSheet != null && bottomSheet.isVisible())
		{ bottomSheet.dismissAllowingStateLoss(); }
	}

	@Nullable
	@Override
	public Location getLastLocation()
	{
		if (report != null && !dismissed)
		{
			return report.getLocation();
		}

		return null;
	}

	@Override
	public void onDistanceChanged(float km)
	{
		// At -50 or below the view is hidden. Anything up to 50, such as 10, shows right_now,
		// while 75 is formatted with formatDistanceFull.
		if (km <= -50f)
		{
			distanceView.setVisibility(View.GONE);
		}
		else
		{
			distanceView.setVisibility(View.VISIBLE);
		}

		if (km <= 50f)
		{
			distanceView.setText(R.string.right_now);
		}
		else
		{
			distanceView.setText(SpeedFormatter.formatDistanceFull(getContext(), km, false, false));
		}
	}

	@Override
	public void onReversed()
	{
	}

	@Override
	public String getTitle()
	{
		return "";
	}

	@Override
	public void onRoadInfoChanged(final RoadInfoBundle roadInfo)
	{
	}
}
