/*
 * LinearLayout whose only work is to inflate view_parking_transaction_popup_content_full into
 * itself on construction, so all of its content comes from that layout resource.
 */
package nl.talririx.views.parking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

public final class ParkingTransactionSummaryContentFull extends LinearLayout {
    public ParkingTransactionSummaryContentFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_parking_transaction_popup_content_full, (ViewGroup) this);
    }
}
