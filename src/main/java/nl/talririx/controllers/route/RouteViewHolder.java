/*
 * Shows a route row with a title and subtitle from a TextPairItem. The constructor inflates
 * list_item_route without attaching it to the parent. bind colors the title with the primary color
 * when the item is enabled and with the tint color otherwise.
 */
package nl.talririx.controllers.route;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.text.TextPairItem;

public final class RouteViewHolder extends BaseViewHolder {
    private final TextView routeTitleView;
    private final TextView routeSubtitleView;

    public RouteViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_route, parent, false));

        routeTitleView = (TextView) itemView.findViewById(R.id.routeTitle);
        routeSubtitleView = (TextView) itemView.findViewById(R.id.routeSubtitle);
    }

    @Override
    public final void bind(Countable countable) {
        // The adapter must bind only TextPairItem here; any other Countable throws
        // ClassCastException on this cast.
        TextPairItem item = (TextPairItem) countable;

        // The color is chosen on every bind because holders are reused. A holder that last showed
        // an enabled route must be recolored when it shows a disabled one.
        final int colorResource = (item.enabled) ? R.color.primaryColor : R.color.primaryColorTint;
        routeTitleView.setTextColor(itemView.getResources().getColor(colorResource));
        routeTitleView.setText(item.first);

        routeSubtitleView.setText(item.second);
    }
}
