/*
 * Renders one report type on the report home list. The constructor caches the two icon views and
 * the title, and bind shows either the max-speed icon or a colored type icon, sets the title and
 * routes clicks to the binder.
 */
package nl.talririx.controllers.reporthome;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.account.AccountItem;
import nl.talririx.models.types.ReportType;

public final class ReportHomeViewHolder extends BaseViewHolder {
    private final ImageView iconView;
    private final ImageView maxSpeedIconView;
    private final TextView titleView;

    @Override
    public final void bind(Countable listItem) {
        AccountItem item = (AccountItem)listItem;

        // MAX_SPEED has its own icon view; every other type uses the shared icon view with its own
        // color and image.
        if (item.account.equals(ReportType.MAX_SPEED)) {
            iconView.setVisibility(View.GONE);
            maxSpeedIconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            maxSpeedIconView.setVisibility(View.GONE);
            // Both color and image are set each time, so a recycled row never keeps the previous
            // type's look.
            iconView.setBackgroundColor(ContextCompat.getColor(getContext(), item.account.colorRes));
            iconView.setImageResource(item.account.iconRes);
        }

        titleView.setText(item.account.titleRes);

        // The lambda captures the item from this bind, so a click reports the item currently
        // shown.
        itemView.setOnClickListener(v -> onItemClicked(item, v));
    }

    public ReportHomeViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_report_home, parent, false));
        iconView = (android.widget.ImageView)itemView.findViewById(R.id.img_icon);
        maxSpeedIconView = (android.widget.ImageView)itemView.findViewById(R.id.img_icon_maxspeed);
        titleView = (android.widget.TextView)itemView.findViewById(R.id.txt_title);
    }

    private void onItemClicked(AccountItem item, View v) {
        // Unlike the smiley picker, there is no null check here, so the binder must be set before
        // a click.
        getBinder().onListItemClicked(item);
    }
}
