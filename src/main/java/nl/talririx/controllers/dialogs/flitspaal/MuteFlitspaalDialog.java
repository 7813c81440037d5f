/*
 * Lets the user mute two speed-camera categories with checkboxes. Each toggle writes straight
 * through SpeedCamCategories, so there is no save step, and the close button only cancels the
 * dialog.
 */
package nl.talririx.controllers.dialogs.flitspaal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;

public final class MuteFlitspaalDialog extends Dialog {
    public MuteFlitspaalDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mute_flitspaal_types);

        AppCompatCheckBox typeTrafficFilterCheckBox = findViewById(R.id.typeTrafficFilterCheckBox);
        AppCompatCheckBox typeTruckCheckBox = findViewById(R.id.typeTruckCheckBox);

        // Category 0 is the traffic filter, category 1 the truck type
        typeTrafficFilterCheckBox.setChecked(SpeedCamCategories.isCategoryMuted(getContext(), 0));
        // Both boxes are set from the stored state before the listeners below are attached, so
        // this restore does not write the values back.
        typeTruckCheckBox.setChecked(SpeedCamCategories.isCategoryMuted(getContext(), 1));

        typeTrafficFilterCheckBox.setOnCheckedChangeListener(this::setTrafficFilterMuted);
        typeTruckCheckBox.setOnCheckedChangeListener(this::setTruckMuted);

        Button closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this::onCloseClicked);

        // The dialog is full width but only as tall as its content, unlike the full-screen Europe
        // dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The checkbox state is passed as the muted flag, so ticking mutes category 0 and unticking
     * unmutes it.
     */
    private void setTrafficFilterMuted(CompoundButton button, boolean isChecked) {
        SpeedCamCategories.setCategoryMuted(getContext(), isChecked, 0);
    }

    private void setTruckMuted(CompoundButton button, boolean isChecked) {
        SpeedCamCategories.setCategoryMuted(getContext(), isChecked, 1);
    }

    private void onCloseClicked(View view) {
        cancel();
    }
}
