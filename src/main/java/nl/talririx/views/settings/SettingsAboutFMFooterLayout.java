/*
 * Footer row for the settings screen that inflates its own layout, picks which notice text to show
 * from the build flavor and writes a version title.
 */
package nl.talririx.views.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.util.BuildFlavor;

public class SettingsAboutFMFooterLayout extends RelativeLayout {

    public SettingsAboutFMFooterLayout(Context context) {
        super(context);
        setupViews();
    }

    public SettingsAboutFMFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        View view = inflate(getContext(), R.layout.setting_list_item_fmfooter, this);
        TextView title = view.findViewById(R.id.title);
        TextView madeInHolland = view.findViewById(R.id.madeInHolland);
        TextView duringDriving = view.findViewById(R.id.duringDriving);
        // The driving-notice flavor is checked first, so it wins if both flavor checks are true.
        // Only the fallback branch shows madeInHolland.
        if(BuildFlavor.isDrivingNoticeFlavor()){
            madeInHolland.setVisibility(GONE);
            duringDriving.setVisibility(VISIBLE);
        }else if(BuildFlavor.isPlainFooterFlavor()) {
            madeInHolland.setVisibility(GONE);
            duringDriving.setVisibility(GONE);
        }else{
            madeInHolland.setVisibility(VISIBLE);
            duringDriving.setVisibility(GONE);
        }
        // The title is the localized common_version string, then a space, then the fixed literals
        // exactly as written here.
        title.setText(getContext().getString(R.string.common_version) + " " + "9.1" + " (" + "527" + ")");
    }

}
