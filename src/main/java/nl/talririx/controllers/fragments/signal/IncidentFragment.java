/*
 * Shows an Incident report with optional verify buttons and a thank-you panel. onCreateView keeps
 * references to all views, and onViewCreated fills them and wires the buttons, using a special
 * look for slowing-down traffic. A yes or no vote goes through showThanks, which rates the report,
 * swaps the alert and verify panels for the thanks panel, and schedules dismissReport three
 * seconds later. Both that delayed call and a tap on the thanks panel end in notifyListener.
 */
package nl.talririx.controllers.fragments.signal;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.reportrating.ReportRater;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.util.BitmapScaler;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ValidationUtils;
import nl.talririx.views.CircleBackgroundImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class IncidentFragment extends SpeedFragment<Incident>
{
	private TextView                  titleView;
	private TextView                  descriptionView;
	private CircleBackgroundImageView iconView;
	private View                      closeButton;
	private NightmodeTextView         distanceView;
	private View                      verifyContainer;
	private View                      verifyPositiveButton;
	private View                      verifyNegativeButton;
	private View                      alertContainer;
	private TextView                  thanksTitle;
	private TextView                  thanksMessage;
	private View                      thanksContainer;

	private boolean dismissed    = false;
	/**
	 * Computed in onViewCreated. It is true only for a non-null report whose type equals
	 * IncidentType.SLOWING_DOWN_TRAFFIC.
	 */
	private boolean slowingDown  = false;

	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container,
	                         final Bundle savedInstanceState)
	{
		final View root = inflater.inflate(R.layout.fragment_signal_incident, container, false);

		closeButton = root.findViewById(R.id.close);
		distanceView = root.findViewById(R.id.distance);
		iconView = root.findViewById(android.R.id.icon);
		titleView = root.findViewById(android.R.id.title);
		descriptionView = root.findViewById(R.id.description);
		alertContainer = root.findViewById(R.id.alertContainer);
		verifyContainer = root.findViewById(R.id.verifyContainer);
		verifyPositiveButton = root.findViewById(R.id.verifyPositiveButton);
		verifyNegativeButton = root.findViewById(R.id.verifyNegativeButton);
		thanksTitle = root.findViewById(R.id.thanksTitle);
		thanksMessage = root.findViewById(R.id.thanksMessage);
		thanksContainer = root.findViewById(R.id.thanksContainer);

		return root;
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
	{

                slowingDown = (report instanceof Incident) && (report.asIncident().type.equals(IncidentType.SLOWING_DOWN_TRAFFIC));

		closeButton.setOnClickListener(v -> onCloseClick(v));

		// Slowing-down traffic gets a fixed 140 by 130 dp icon on a transparent background, plus
		// fixed title and info strings. Other incidents get report.getSize() scaled to a 30 by 30
		// dp target, their priority colour, their type's display name and their text.
		if (slowingDown){
            iconView.getLayoutParams().width = DimensionUtils.dpToPx(140);
            iconView.getLayoutParams().height = DimensionUtils.dpToPx(130);
            iconView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_slowing_down_traffic));
            iconView.setBackgroundColor(Color.TRANSPARENT);
            titleView.setText(getString(R.string.slowing_down_traffic_alert));
            descriptionView.setText(R.string.slowing_down_traffic_info);
        } else {
            iconView.setImageDrawable(BitmapScaler.getScaledDrawable(getContext(), report.getSize(), DimensionUtils.dpToPx(30), DimensionUtils.dpToPx(30)));
            iconView.setBackgroundColor(getResources().getColor(report.getPriority()));

            titleView.setText(report.type.getDisplayName(getContext()));
            descriptionView.setText(report.getText(view.getContext(), false));
        }

		// The verify views may be missing from the layout, and the buttons are wired only when the
		// container exists. showThanks is reached only through those buttons, so it finds
		// verifyContainer non-null. The container is visible only when the incident's hidden flag
		// is set.
		if (verifyContainer != null)
		{
			verifyContainer.setVisibility(report.asIncident().hidden ? View.VISIBLE : View.GONE);
			verifyPositiveButton.setOnClickListener(v -> onVerifyPositiveClick(v));
			verifyNegativeButton.setOnClickListener(v -> onVerifyNegativeClick(v));
		}

		// Tapping the thanks panel closes the alert at once, without waiting for the delayed
		// dismissal.
		thanksContainer.setOnClickListener(v -> onThanksClick(v));
	}

	private void onCloseClick(View v)
	{
		notifyListener();
	}

	private void onVerifyPositiveClick(View v)
	{
		showThanks(true);
	}

	private void onVerifyNegativeClick(View v)
	{
		showThanks(false);
	}

	private void onThanksClick(View v)
	{
		notifyListener();
		thanksContainer.removeCallbacks(null);
	}

	private void showThanks(boolean positive)
	{
		// Does nothing once the fragment is detached, because getContext() would then return null.
		if (isAdded())
		{
			// The report is rated before the panels switch; positive records which button was
			// pressed.
			new ReportRater().rate(getContext(), report, positive);

			if (BuildFlavor.isChristmasPeriod() && !BuildFlavor.isTouring())
			{ thanksTitle.setText(R.string.christmas_ho_ho_hoppa); }

			thanksMessage.setText(ValidationUtils.getThanksMessage(getContext()));
			thanksContainer.setVisibility(View.VISIBLE);
			alertContainer.setVisibility(View.GONE);
			verifyContainer.setVisibility(View.GONE);
			// After 3000 ms, dismissReport runs on the UI thread through the thanks view's
			// handler. The thanks panel stays visible until then, unless it is tapped first.
			thanksContainer.postDelayed(() -> dismissReport(), 3000);
		}
	}

	private void dismissReport()
	{
		// Checked again because the fragment may have been detached during the three-second delay.
		// If it is still attached, the report goes to handleReport with false and then the
		// listener is notified.
		if (isAdded())
		{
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
		// Returns null when there is no report or once dismissed is set.
		if (report != null && !dismissed)
		{
			return report.getLocation();
		}

		return null;
	}

	@Override
	public void onDistanceChanged(float km)
	{
		// A value of 50 or less shows right_now. A larger value, such as 120, is formatted with
		// formatDistanceFull.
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
