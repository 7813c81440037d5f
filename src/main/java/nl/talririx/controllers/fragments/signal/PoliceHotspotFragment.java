/*
 * Shows a PoliceHotspot report in the fragment_signal_other layout, which TrafficJamFragment also
 * inflates. onViewCreated sets a fixed police icon and the hotspot title, shows the city, and
 * reshapes the description view to hold the hotspot count. The SpeedFragment callbacks then update
 * the distance and handle reversal. After the first onReversed, getLastLocation returns null.
 */
package nl.talririx.controllers.fragments.signal;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.views.CircleBackgroundImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class PoliceHotspotFragment extends SpeedFragment<PoliceHotspot>
{
	private TextView                     titleView;
	private TextView                     directionView;
	private TextView                     descriptionView;
	private CircleBackgroundImageView    iconView;
	private View                         closeButton;
	private NightmodeTextView            distanceView;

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

		iconView.setImageResource(R.drawable.icon_police_favorites);
		iconView.setBackgroundColor(getResources().getColor(report.detailIconRes));
		titleView.setText(R.string.common_hotspot);

		// The city is shown only when the street is non-empty; otherwise the direction view keeps
		// its layout text.
		if (!TextUtils.isEmpty(report.street))
		{
			directionView.setText(report.city);
		}

		// Visible only when count is non-null and non-zero. The text below is set either way, so a
		// hidden view still holds the formatted count.
		descriptionView.setVisibility(
				report.count != null && report.count != 0
				? View.VISIBLE
				: View.GONE
		);

		// The cast requires the description's parent to be a LinearLayout. A wrap-content height
		// and a 4 dp top margin let the view grow to fit the count text.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.topMargin = DimensionUtils.dpToPx(4);
		descriptionView.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
		descriptionView.setText(getString(R.string.hotspot_count_description, report.count));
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
		// Two checks run in turn. At -50 or below the view is hidden, and above that it is shown.
		// Then any value up to 50, negative ones included, sets right_now, and only values above
		// 50, such as 80, are formatted. For example, -60 gives a hidden view whose text is
		// right_now.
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
		// Acts once: the first call marks the fragment dismissed, hides the distance and notifies
		// the listener, and later calls do nothing.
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
