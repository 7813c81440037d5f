/*
 * Sizes and colours a list row's background view from a ResourceListItem. bind sets the view's
 * height from the item, then hands the title and subtitle ids to applyColors, which gives the view
 * its day and night colours.
 */
package nl.talririx.controllers.list.empty;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.resource.ResourceListItem;
import nl.talririx.views.nightmode.NightmodeView;

public final class EmptyHolder extends BaseViewHolder {

    private final ViewGroup parent;

    public EmptyHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_empty, parent, false));
        this.parent = parent;
    }

    /**
     * Field initializers run after the BaseViewHolder constructor returns, so itemView is already
     * inflated here even though this field is declared below the constructor.
     */
    private NightmodeView backgroundLayout = (NightmodeView) itemView.findViewById(ViewIds.backgroundLayout);

    @Override
    public final void bind(Countable element) {
        ResourceListItem item = (ResourceListItem) element;
        if (element != null) {
            // The item's iconResId becomes the LayoutParams height, so it must be a pixel size or
            // one of the negative MATCH_PARENT and WRAP_CONTENT values.
            final int height = item.iconResId;
            final ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
            layoutParams.height = height;
            // setLayoutParams is called again so the view requests a new layout with the changed
            // height.
            backgroundLayout.setLayoutParams(layoutParams);
        }
        if (item != null) {
            // Colours are applied only when titleResId is set; a subtitle id without a title id
            // leaves the earlier colours in place.
            if (item.subtitleResId != null) {
                if (item.titleResId != null) {

                    applyColors(item.titleResId, item.subtitleResId);

                }
            } else if (item != null) {
                if (item.titleResId != null) {

                    applyColors(item.titleResId, null);

                }
            }
        }
    }

    /**
     * With a subtitle id, day mode uses titleResId and night mode uses subtitleResId; without one,
     * both modes use titleResId. For example, (5, null) gives day 5 and night 5.
     */
    private final void applyColors(final int titleResId, final Integer subtitleResId) {
        if (subtitleResId != null) {
            backgroundLayout.setDayColor(titleResId);
            backgroundLayout.setNightColor(subtitleResId);
        } else {
            backgroundLayout.setDayColor(titleResId);
            backgroundLayout.setNightColor(titleResId);
        }
    }


}
