/*
 * Shows a TrafficJam report in the shared fragment_signal_other layout, enlarging the title and
 * direction text to 28 and 22 dip. onViewCreated puts the expected delay in the title, the jam's
 * title in the direction view and the report label in the description. Distance updates arrive
 * through onDistanceChanged. The first onReversed hides the direction text, sets dismissed and
 * notifies the listener, after which getLastLocation returns null.
 */
package nl.talririx.controllers.fragments.signal;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.views.CircleBackgroundImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class TrafficJamFragment extends SpeedFragment<TrafficJam>
{
	private TextView                  titleView;
	private TextView                  directionView;
	private TextView                  descriptionView;
	private CircleBackgroundImageView iconView;
	private View                      closeButton;
	private NightmodeTextView         distanceView;

	private boolean dismissed = false;

	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container,
	                         final Bundle savedInstanceState)
	{
		final View root = inflater.inflate(R.layout.fragment_signal_other, container, false);

		closeButton = root.findViewById(R.id.close);
		distanceView = root.findViewById(R.id.distance);
		iconView = root.findViewById(android.R.id.icon);
		titleView = root.findViewById(android.R.id.title);
		directionView = root.findViewById(R.id.direction);
		descriptionView = root.findViewById(R.id.description);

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

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		directionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

		iconView.setImageResource(R.drawable.report_traffic_big);
		// The circle colour is the report's markerColorRes resource, resolved through
		// getResources().
		iconView.setBackgroundColor(getResources().getColor(report.markerColorRes));

		// The delay comes from trafficJamDelay. Zero or less shows almost_there, while 12 shows
		// the common_minutes_delay string filled with "12".
		int delay = ReportHelpersKt.trafficJamDelay(report, view.getContext());

		if (delay <= 0)
		{ titleView.setText(R.string.almost_there); }
		else
		{ titleView.setText(view.getContext().getString(R.string.common_minutes_delay, String.valueOf(delay))); }

		directionView.setText(report.title);
		descriptionView.setText(report.getLabel(view.getContext()));
	}

	@Nullable
	@Override
	public Location getLastLocation()
	{
		if (!dismissed)
		{
			// The jam is located by its start location.
			return report.getStartLocation();
		}

		return null;
	}

	@Override
	public void onDistanceChanged(float km)
	{
		// A value of 50 or less shows right_now. Unlike some other signals, no value hides the
		// distance here.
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
		// The guard makes reversal act once; repeated calls neither hide the view nor notify
		// again.
		if (!dismissed)
		{
			dismissed = true;

			directionView.setVisibility(View.GONE);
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
