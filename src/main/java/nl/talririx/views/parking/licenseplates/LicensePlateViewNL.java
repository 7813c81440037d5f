/*
 * Shows a license plate string, formatted by LicensePlates, in the text view of an inflated
 * layout. setLicensePlate finds that text view through a map from view id to view. The map is
 * created on first use, so each id normally costs one findViewById call for the life of the view.
 */
package nl.talririx.views.parking.licenseplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.licenseplate.LicensePlates;

public final class LicensePlateViewNL extends LinearLayout {
    private HashMap _$_findViewCache;

    public LicensePlateViewNL(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Passing this as the root attaches the layout's children to this view, so the id lookup
        // in setLicensePlate can find them.
        View.inflate(context, R.layout.view_license_plate_nl, this);
    }

    public final void setLicensePlate(String str) {
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.licensePlateLicenseCodeTv);
        LicensePlates licensePlates = LicensePlates.INSTANCE;
        textView.setText(LicensePlates.formatLicensePlate(str));
    }

    // Looks up a child view by id once and caches it.
    private View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A stored null counts as a miss, so an id that is not found is searched again on the next
        // call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
