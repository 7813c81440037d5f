/*
 * Renders one destination entry in an address list. bind casts the item to DestinationItem and
 * sets the title style from its selected flag. It then picks the title text from the archived flag
 * and type, decides whether the subtitle shows the address, and routes row clicks to the binder.
 * String lookups use the context captured from the parent at construction, while colours and
 * dimensions come from getContext().
 */
package nl.talririx.controllers.destination.address;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;

public final class AddressViewHolder extends BaseViewHolder {

    /**
     * The parent's context, kept from the constructor and used only to resolve title strings and
     * the display name.
     */
    private Context context;
    private final RelativeLayout mainLayout;
    private final TextView subtitleView;
    private final TextView titleView;

    @Override
    public final void bind(Countable countable) {
        DestinationItem destinationItem = (DestinationItem) countable;
        // Selected rows get a black title at the title text size, and all others get the primary
        // colour at the route address size. Both branches reset the minimum height to 0, so a
        // recycled row never keeps an earlier value.
        if (destinationItem.selected) {
            this.mainLayout.setMinimumHeight(0);
            this.titleView.setTextColor(Color.BLACK);
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_title));
        } else {
            this.mainLayout.setMinimumHeight(0);
            this.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryColorFix));
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.route_adress_textsize));
        }
        // A fixed label replaces the display name only when the type is non-null and the item is
        // archived or is HOME or WORK. For example, a non-archived HOME item shows the common_home
        // string.
        if (destinationItem.type != null && (destinationItem.archived || destinationItem.type == DestinationType.HOME || destinationItem.type == DestinationType.WORK)) {
            if (destinationItem.archived) {
                TextView textView = this.titleView;
                Context context;
                int textId;
                // Any type other than HOME falls to the work string here, including an archived
                // item of another type.
                if (destinationItem.type == DestinationType.HOME) {
                    context = this.context;
                    textId = R.string.add_home;
                } else {
                    context = this.context;
                    textId = R.string.add_work;
                }
                textView.setText(context.getString(textId));
                // This hiding is provisional, because the check below decides the subtitle's final
                // visibility for every item.
                this.subtitleView.setVisibility(View.GONE);
            } else {
                TextView textView = this.titleView;
                Context context;
                int textId;
                if (destinationItem.type == DestinationType.HOME) {
                    context = this.context;
                    textId = R.string.common_home;
                } else {
                    context = this.context;
                    textId = R.string.common_work;
                }
                textView.setText(context.getString(textId));
            }
        } else {
            this.titleView.setText(destinationItem.getDisplayName(this.context));
        }
        // The subtitle is hidden only when the item is not a favourite, has a non-null type, and
        // is either archived or neither HOME nor WORK. A favourite archived HOME item is hidden
        // above but shown again here with its address.
        if (!destinationItem.favorite && destinationItem.type != null && (destinationItem.type == null || destinationItem.archived || destinationItem.type != DestinationType.HOME && destinationItem.type != DestinationType.WORK)) {
            this.subtitleView.setVisibility(View.GONE);
        } else {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setText(destinationItem.address);
        }
        // Without a binder at bind time, this bind attaches no click listener.
        if (getBinder() != null) {
            this.itemView.setOnClickListener(view -> this.onItemClicked(destinationItem, view));
        }
    }

    /**
     * The row is inflated with attachToRoot false, because the RecyclerView attaches it itself.
     */
    public AddressViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false));
        this.context = parent.getContext();
        this.mainLayout = (RelativeLayout) this.itemView.findViewById(R.id.main);
        this.titleView = (TextView) this.itemView.findViewById(R.id.title);
        this.subtitleView = (TextView) this.itemView.findViewById(R.id.subtitle);
    }

    /**
     * The binder is fetched again at click time, not when the row was bound.
     */
    private void onItemClicked(DestinationItem destinationItem, View view) {
        getBinder().onListItemClicked(destinationItem);
    }
}
