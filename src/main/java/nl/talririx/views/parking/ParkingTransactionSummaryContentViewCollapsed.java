/*
 * LinearLayout that, on construction, inflates view_parking_transaction_popup_content_collapsed
 * into itself, so all of its content and structure come from that layout resource.
 */
package nl.talririx.views.parking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

public final class ParkingTransactionSummaryContentViewCollapsed extends LinearLayout {
    public ParkingTransactionSummaryContentViewCollapsed(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_parking_transaction_popup_content_collapsed, (ViewGroup) this);
    }
}
