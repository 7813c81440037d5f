/*
 * Shows a spinner of speed-limit category labels for the SpeedCam held by the hosting
 * SpeedcamManagementActivity, and writes the chosen category id back into that shared object. In
 * add mode the list is a fixed set of string resources; otherwise it is built from
 * SpeedCamCategories ids. Labels are turned into ids, and ids back into labels, by matching
 * localized names. In both directions the UK flag comes from the session mode, so the label text
 * and the lookup must use the same naming.
 */
package nl.talririx.controllers.fragments.speedcam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import be.landeto.touringmobilis.R;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.controllers.activities.speedcammanagement.SpeedcamManagementActivity;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.state.SessionSettings;

public class SpeedTypeFragment
        extends Fragment {
    Spinner speedTypeSpinner;

    /**
     * Holds the same object as activity.speedCam, so the activity sees changes made here without
     * any copy back.
     */
    SpeedCam speedcam;
    private SpeedcamManagementActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flitspaalbeheer_wijzigen_snelheidtype, container, false);
        // The cast requires the host to be SpeedcamManagementActivity; any other host throws
        // ClassCastException.
        activity = (SpeedcamManagementActivity)getActivity();
        speedTypeSpinner = (Spinner) view.findViewById(R.id.speedtypeSpinner);
        speedcam = activity.speedCam;

        Context context = getContext();

        List<String> labels;
        // Add mode lists the unknown entry first, then 10 to 130 in steps of ten, then driveway
        // control and other. findSelectedPosition falls back to position 0, the unknown entry, in
        // this mode.
        if (activity.isAddMode) {
            labels = new ArrayList<>();
            labels.add(getString(R.string.speed_cam_type_unknown));
            labels.add(getString(R.string.speed_cam_type_10));
            labels.add(getString(R.string.speed_cam_type_20));
            labels.add(getString(R.string.speed_cam_type_30));
            labels.add(getString(R.string.speed_cam_type_40));
            labels.add(getString(R.string.speed_cam_type_50));
            labels.add(getString(R.string.speed_cam_type_60));
            labels.add(getString(R.string.speed_cam_type_70));
            labels.add(getString(R.string.speed_cam_type_80));
            labels.add(getString(R.string.speed_cam_type_90));
            labels.add(getString(R.string.speed_cam_type_100));
            labels.add(getString(R.string.speed_cam_type_110));
            labels.add(getString(R.string.speed_cam_type_120));
            labels.add(getString(R.string.speed_cam_type_130));
            labels.add(getString(R.string.speed_cam_type_driveway_control));
            labels.add(getString(R.string.common_other));
        } else {
            labels = buildSpeedLabels();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item, R.id.text, labels);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        speedTypeSpinner.setAdapter(adapter);
        speedTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Object object = adapterView.getItemAtPosition(i);
                // Maps the shown label back to a category id. A null result, when no category has
                // that name, leaves speedLimit as it was.
                Integer selected = SpeedCamCategories.findIdByName(getActivity(), object.toString(), Countries.isUnitedKingdom(SessionSettings.getMode()));
                if (selected != null)
                    speedcam.speedLimit = selected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Preselects the camera's current category by looking up its localized name in the
        // adapter.
        String selected = SpeedCamCategories.getLocalizedName(speedcam.speedLimit, getActivity(), Countries.isUnitedKingdom(SessionSettings.getMode()));
        int index = findSelectedPosition(speedTypeSpinner, selected);
        speedTypeSpinner.setSelection(index);
        return view;
    }


    /**
     * Returns the first position whose label equals selected, ignoring case. With no match it
     * returns 0 in add mode and -1 otherwise. A null selected never matches, because
     * equalsIgnoreCase(null) is false.
     */
    private int findSelectedPosition(Spinner spinner, String selected) {
        int index = activity.isAddMode ? 0 : -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            Object obj = spinner.getItemAtPosition(i);
            String objString = obj.toString();
            if (objString.equalsIgnoreCase(selected)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Adds one localized label for each of the first 81 ids from
     * SpeedCamCategories.getAllIndices(), in array order. The array must hold at least 81 entries.
     */
    private List<String> buildSpeedLabels() {
        List<String> speedLabels = new ArrayList<>();

        Integer speedLimits[] = SpeedCamCategories.getAllIndices();
        for (int i = 0; i < 81; i++) {
            int id = speedLimits[i];
            speedLabels.add(SpeedCamCategories.getLocalizedName(id, getContext(), Countries.isUnitedKingdom(SessionSettings.getMode())));
        }

        return speedLabels;
    }
}
