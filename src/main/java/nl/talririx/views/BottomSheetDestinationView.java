/*
 * Compound view for a bottom-sheet destination row. It inflates its layout into itself and keeps
 * references to the icon, title and subtitle views found there.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

public class BottomSheetDestinationView extends RelativeLayout {
    private ImageView iconView;
    private TextView  titleView;
    private TextView  subtitleView;

    public BottomSheetDestinationView(Context context) {
        super(context);

        this.initViews();
    }

    public BottomSheetDestinationView(Context context, AttributeSet atrs) {
        super(context, atrs);

        this.initViews();
    }

    private void initViews() {
        // With this as root the layout's children become this view's own children, so the lookups
        // below find them; both constructors run this method.
        View view = inflate(this.getContext(), R.layout.view_bottom_sheet_destination, this);

        this.iconView = view.findViewById(R.id.imgIcon);
        this.titleView = view.findViewById(R.id.txtTitle);
        this.subtitleView = view.findViewById(R.id.txtSubtitle);
    }
}
