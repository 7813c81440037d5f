/*
 * Shows a SpeedTrap report with yes/no verify buttons and a thank-you panel. onCreateView keeps
 * references to every view, and onViewCreated fills in the road text and title and wires the
 * buttons. A vote runs showThanks, which rates the report, replaces the alert and verify panels
 * with the thanks panel, and schedules dismissReport three seconds later. Either that delayed call
 * or a tap on the thanks panel ends in notifyListener.
 */
package nl.talririx.controllers.fragments.signal;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.reportrating.ReportRater;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ValidationUtils;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class SpeedTrapFragment extends SpeedFragment<SpeedTrap>
{
	private TextView                  titleView;
	private TextView                  roadInfoView;
	private View                      closeButton;
	private NightmodeTextView         distanceView;
	private View                      verifyContainer;
	private View                      verifyPositiveButton;
	private View                      verifyNegativeButton;
	private View                      alertContainer;
	private View                      thanksContainer;
	private TextView                  thanksTitle;
	private TextView                  thanksMessage;

	private boolean dismissed = false;

	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container,
	                         final Bundle savedInstanceState)
	{
		final View root = inflater.inflate(R.layout.fragment_signal_speed_trap, container, false);

		closeButton = root.findViewById(R.id.close);
		distanceView = root.findViewById(R.id.distance);
		roadInfoView = root.findViewById(R.id.roadInfo);
		titleView = root.findViewById(android.R.id.title);

		verifyContainer = root.findViewById(R.id.verifyContainer);
		verifyPositiveButton = root.findViewById(R.id.verifyPositiveButton);
		verifyNegativeButton = root.findViewById(R.id.verifyNegativeButton);

		alertContainer = root.findViewById(R.id.alertContainer);

		thanksContainer = root.findViewById(R.id.thanksContainer);
		thanksTitle = root.findViewById(R.id.thanksTitle);
		thanksMessage = root.findViewById(R.id.thanksMessage);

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

		// The roadInfo view shows the report's speed field.
		roadInfoView.setText(report.speed);

		// Only a SpeedTrapHmp with a non-null measuredSpeed uses the speech_speed_trap_nl format,
		// filled with the common_speed_trap string and the speed as text; a measuredSpeed of 87 is
		// passed as "87". Every other report shows common_speed_trap alone.
		if (report instanceof SpeedTrapHmp && report.asSpeedTrapHmp().measuredSpeed != null)
		{
			titleView.setText(
					getString(
							R.string.speech_speed_trap_nl,
							getString(R.string.common_speed_trap),
							String.valueOf(report.asSpeedTrapHmp().measuredSpeed)
					));
		}
		else
		{
			titleView.setText(R.string.common_speed_trap);
		}

		// The buttons are wired only when the layout has a verify container. showThanks is reached
		// only through them, so it finds verifyContainer non-null.
		if (verifyContainer != null)
		{
			verifyPositiveButton.setOnClickListener(v -> onVerifyPositiveClick(v));
			verifyNegativeButton.setOnClickListener(v -> onVerifyNegativeClick(v));
		}

		thanksContainer.setOnClickListener(v -> onThanksClick(v));
	}

	private void onVerifyPositiveClick(View v)
	{
		showThanks(true);
	}

	private void onVerifyNegativeClick(View v)
	{
		showThanks(false);
	}

	/**
	 * Tapping the thanks panel notifies the listener at once, without waiting for the delayed
	 * dismissal.
	 */
	private void onThanksClick(View v)
	{
		notifyListener();
		thanksContainer.removeCallbacks(null);
	}

	private void showThanks(boolean positive)
	{
		// Does nothing once the fragment is detached, because getContext() would then be null.
		if (isAdded())
		{
			new ReportRater().rate(getContext(), report, positive);

			// The thanks title changes only during the Christmas period and only outside the
			// touring flavour; otherwise it keeps its layout text.
			if (BuildFlavor.isChristmasPeriod() && !BuildFlavor.isTouring())
			{ thanksTitle.setText(R.string.christmas_ho_ho_hoppa); }

			thanksMessage.setText(ValidationUtils.getThanksMessage(getContext()));
			thanksContainer.setVisibility(View.VISIBLE);
			alertContainer.setVisibility(View.GONE);
			verifyContainer.setVisibility(View.GONE);
			// dismissReport runs 3000 ms later on the UI thread. It checks isAdded itself, so it
			// does nothing if the fragment has been detached by then.
			thanksContainer.postDelayed(() -> dismissReport(), 3000);
		}
	}

	private void dismissReport()
	{
		if (isAdded())
		{
			// Passes the report to handleReport with false before notifying the listener, the same
			// end step as the verify path in SpeedCamFragment.
			ReportAlertServiceImpl.getInstance(getContext()).handleReport(report, false);
			notifyListener();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		thanksContainer.removeCallbacks(null);
	}

	@Nullable
	@Override
	public Location getLastLocation()
	{
		if (!dismissed)
		{
			return report.getLocation();
		}

		return null;
	}

	@Override
	public void onDistanceChanged(float km)
	{
		// At -50 or below the distance is hidden. Then 50 or less, such as 20, shows right_now,
		// and a larger value, such as 300, is formatted.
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
