/*
 * Shows an AvgSpeedCheck report in a signal panel. onCreateView inflates the layout and keeps
 * references to the close, distance and direction views. onViewCreated wires the close button and
 * fills in the direction text, and the SpeedFragment callbacks then keep the distance up to date
 * and handle reversal. The dismissed flag links onReversed and getLastLocation, so once the report
 * has been reversed the fragment reports no location.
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
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class AvgSpeedCheckFragment extends SpeedFragment<AvgSpeedCheck>
{
	private TextView          directionView;
	private View              closeButton;
	private NightmodeTextView distanceView;

	/**
	 * Set by onReversed and never cleared. While it is false, getLastLocation returns the report's
	 * start location.
	 */
	private boolean dismissed = false;

	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container,
	                         final Bundle savedInstanceState)
	{
		final View root = inflater.inflate(R.layout.fragment_signal_avg_speed_check, container, false);

		closeButton = root.findViewById(R.id.close);
		distanceView = root.findViewById(R.id.distance);
		directionView = root.findViewById(R.id.direction);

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

		// report may be null here, and then the direction view keeps the text from its layout.
		if (report != null)
		{
			directionView.setText(report.description);
		}
	}

	@Nullable
	@Override
	public Location getLastLocation()
	{
		if (!dismissed)
		{
			return report.getStartLocation();
		}

		return null;
	}

	@Override
	public void onDistanceChanged(float km)
	{
		// A value of 50 or less, such as 30, shows the right_now string. A larger value, such as
		// 120, is formatted with formatDistanceFull.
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
		// The guard makes reversal act once: the first call hides the distance and notifies the
		// listener, and later calls do nothing.
		if (!dismissed)
		{
			dismissed = true;

			distanceView.setVisibility(View.GONE);
			notifyListener();
		}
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
