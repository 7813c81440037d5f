/*
 * Shows a weather CITS report as a card with an icon, a type title and a generic subtitle, all
 * filled once in onViewCreated from the report held by SpeedFragment. Unlike the bridge and
 * speed-advice cards it subscribes to no bus, so the card does not change after creation. The
 * close image calls notifyListener.
 */
package nl.talririx.controllers.fragments.cits;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.data.cits.CitsWeather;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;

/**
 * Controller for the cits speed-fragment
 */
public final class WeatherFragment extends SpeedFragment<CitsWeather> {

    private ImageView closeButton;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_signal_cits, container, false);
        closeButton = view.findViewById(R.id.imgClose);
        iconView = view.findViewById(R.id.imgIcon);
        titleView = view.findViewById(R.id.lblTitle);
        subtitleView = view.findViewById(R.id.lblSubtitle);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton.setOnClickListener(this::onCloseClicked);

        CitsWeather weather = CitsExtensionsKt.asWeather(report);
        // The icon and subtitle come from static methods, so only the title varies with the
        // weather type.
        iconView.setImageDrawable(CitsWeather.getIcon2(getContext()));
        titleView.setText(weather.getTypeTitle(getContext()));
        subtitleView.setText(CitsWeather.getGenericTitle(getContext()));
    }

    private void onCloseClicked(View v) {
        notifyListener();
    }

    @Override
    public void onRoadInfoChanged(RoadInfoBundle bundle) {

    }

    @Override
    public void onDistanceChanged(float distance) {

    }

    @Override
    public void onReversed() {

    }

    @Override
    public Location getLastLocation() {
        // Of the three CITS cards, this is the only one that returns its report's own position;
        // the other two return a new Location object.
        return report.getLocation();
    }

    @Override
    public String getTitle() {
        return "";
    }

}
