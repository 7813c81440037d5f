/*
 * Lets the user set the direction a speed camera faces on the SpeedCam shared with the hosting
 * SpeedcamManagementActivity. It uses a rotation wheel in this fragment, plus a
 * BothDirectionsLayout and car images that belong to the activity's layout. The direction is kept
 * in speedcam.distance, and a non-null speedcam.radius starts the both-directions checkbox
 * checked. When an existing camera has no direction yet, an add button replaces the wheel; tapping
 * it shows the wheel and sets the direction to 0.
 */
package nl.talririx.controllers.fragments.speedcam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.activities.speedcammanagement.SpeedcamManagementActivity;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.views.BothDirectionsLayout;
import nl.talririx.views.RotationWheelView;

public class SpeedcamDirectionFragment extends Fragment {
    BothDirectionsLayout directionLayout;

    RotationWheelView rotationWheel;

    private CheckBox showBothDirectionsCheckBox;

    RelativeLayout addDirectionWrapper;

    private TextView directionButton;

    private FrameLayout rotationWheelWrapper;

    private ImageView carAnimViewTop;

    private ImageView carAnimViewBottom;

    SpeedCam speedcam;
    private SpeedcamManagementActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flitspaalbeheer_wijzigen_richting, container, false);
        activity = (SpeedcamManagementActivity) getActivity();
        // The direction layout and car animations live in the hosting activity
        directionLayout = (BothDirectionsLayout) getActivity().findViewById(R.id.bothDirectionsLayout);
        carAnimViewTop = (ImageView) getActivity().findViewById(R.id.carAnimViewTop);
        carAnimViewBottom = (ImageView) getActivity().findViewById(R.id.carAnimViewBottom);
        rotationWheel = (RotationWheelView) view.findViewById(R.id.roller);
        showBothDirectionsCheckBox = (CheckBox) view.findViewById(R.id.showBothDirectionsCheckBox);
        addDirectionWrapper = (RelativeLayout) view.findViewById(R.id.addDirectionWrapper);
        directionButton = (TextView) view.findViewById(R.id.directionButton);
        rotationWheelWrapper = (FrameLayout) view.findViewById(R.id.rotationWheelWrapper);
        showBothDirectionsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> showBothDirectionsCheckBox(buttonView, isChecked));
        directionButton.setOnClickListener(clickedView -> directionButton(clickedView));
        speedcam = activity.speedCam;

        // An existing camera with no stored direction shows only the add button. In add mode a
        // null direction instead starts the layout at rotation 0.
        if (speedcam.distance == null && !activity.isAddMode) {
            addDirectionWrapper.setVisibility(View.VISIBLE);
            rotationWheelWrapper.setVisibility(View.GONE);
        } else {
            if (speedcam.distance == null)
                directionLayout.setRotation(0);
            else
                directionLayout.setRotation(speedcam.distance);

            // The listener is already attached, so setChecked runs showBothDirectionsCheckBox
            // whenever this call changes the checkbox state.
            if (speedcam.radius != null)
                showBothDirectionsCheckBox.setChecked(true);
            else
                showBothDirectionsCheckBox.setChecked(false);
        }
        return view;
    }

    /**
     * Copies the checkbox state into the shared layout and asks the activity to redraw its arrows.
     * It then reapplies the wheel's rotation, passing null.
     */
    private void showBothDirectionsCheckBox(CompoundButton buttonView, boolean isChecked) {
        directionLayout.bothDirections = isChecked;
        activity.updateDirectionArrows();

        rotationWheel.applyRotation(null);
    }

    private void directionButton(View view) {
        addDirectionWrapper.setVisibility(View.GONE);
        rotationWheelWrapper.setVisibility(View.VISIBLE);
        if (!activity.isAddMode) {
            activity.titleTextView.setText(R.string.flitspaalbeheer_add_title_direction);
            activity.subtitleTextView.setText(R.string.flitspaalbeheer_add_subtitle_direction);
            activity.bothDirectionsLayout.setVisibility(View.VISIBLE);
            activity.updateDirectionArrows();
        }
        // Once distance is non-null, a recreated view shows the wheel instead of the add button.
        speedcam.distance = 0f;
    }
}
