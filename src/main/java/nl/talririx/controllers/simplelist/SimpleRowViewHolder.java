/*
 * Renders a row from a ResourceItem with three parts: a title from a string resource, a title
 * color and a background color that each have day and night variants, and an arrow whose
 * visibility follows the enabled flag. The constructor finds the views by their ViewIds. bind
 * fills them and routes taps to getBinder().onListItemClicked with the bound item. The two private
 * helpers take a day color and an optional night color, and fall back to the day color when the
 * night one is null.
 */
package nl.talririx.controllers.simplelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.resource.ResourceItem;
import nl.talririx.views.nightmode.NightmodeConstraintLayout;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class SimpleRowViewHolder extends BaseViewHolder {

    private final ViewGroup        parentGroup;
    private final NightmodeTextView    titleView;
    private final NightmodeConstraintLayout contentLayout;
    private final NightmodeImageView       arrowView;

    public SimpleRowViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_simple_row, parent, false));
        this.parentGroup = parent;
        this.titleView = (NightmodeTextView) this.itemView.findViewById(ViewIds.simpleRowTitle);
        this.contentLayout = (NightmodeConstraintLayout) this.itemView.findViewById(ViewIds.simpleRowLayout);
        this.arrowView = (NightmodeImageView) this.itemView.findViewById(ViewIds.simpleRowArrow);
    }

    @Override
    public final void bind(final Countable item) {
        NightmodeTextView titleView = this.titleView;
        // A null item is tolerated. The title is cleared, but colors and the arrow keep whatever
        // the previous bind set.
        ResourceItem resourceItem = (ResourceItem) item;

        if (titleView != null) {
            // The label is resolved through the holder's context on every bind, so labelRes must
            // be a valid string resource id.
            titleView.setText((resourceItem != null) ? this.getContext().getString(resourceItem.labelRes) : null);
        }
        // icon is passed as the night text color. When it is null the title uses colorRes in both
        // modes.
        if ((resourceItem != null ? resourceItem.icon : null) != null) {
            applyTextStyle(resourceItem.colorRes, resourceItem.icon);
        }
        else if (resourceItem != null) {
            applyTextStyle(resourceItem.colorRes, null);
        }
        if (resourceItem != null) {
            if (resourceItem.enabled) {
                // A disabled row hides the arrow but keeps its space in the layout.
                this.arrowView.setVisibility(View.VISIBLE);
            }
            else {
                this.arrowView.setVisibility(View.INVISIBLE);
            }
        }
        // badge is passed as the night background color of the content layout; null means
        // colorRes-style fallback to backgroundColorRes for both modes.
        if ((resourceItem != null ? resourceItem.badge : null) != null) {
            applyLayoutStyle(resourceItem.backgroundColorRes, resourceItem.badge);
        }
        else if (resourceItem != null) {
            applyLayoutStyle(resourceItem.backgroundColorRes, null);
        }
        // The listener captures this bind's item and replaces the one set for the previous item.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                getBinder().onListItemClicked(item);
            }
        });
    }

    // Without a night color the day color is used for both modes.
    private void applyTextStyle(int dayTextColor, Integer nightTextColor) {
        if (nightTextColor != null) {
            this.titleView.setDayTextColor(dayTextColor);
            this.titleView.setNightTextColor(nightTextColor.intValue());
            return;
        }
        this.titleView.setDayTextColor(dayTextColor);
        this.titleView.setNightTextColor(dayTextColor);
    }

    private void applyLayoutStyle(int dayColor, Integer nightColor) {
        if (nightColor != null) {
            this.contentLayout.setDayColor(dayColor);
            this.contentLayout.setNightColor(nightColor.intValue());
            return;
        }
        this.contentLayout.setDayColor(dayColor);
        this.contentLayout.setNightColor(dayColor);
    }

}
