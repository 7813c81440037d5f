/*
 * Renders a section header from a ColorResourceItem: a label from a string resource, day and night
 * text colors, day and night background color resources, and a top margin taken from the item.
 * Views come from ViewIds lookups in the constructor. bind fills them and reports taps to
 * getBinder().onListItemClicked. The private helpers use the day value for night mode when no
 * night value is given.
 */
package nl.talririx.controllers.simplelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.resource.ColorResourceItem;
import nl.talririx.views.nightmode.NightmodeRelativeLayout;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class SimpleTextHeaderViewHolder extends BaseViewHolder {


    private final ViewGroup        parentGroup;
    private final NightmodeTextView        headerView;
    private final NightmodeRelativeLayout containerLayout;

    public SimpleTextHeaderViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_simple_text_header, parent, false));
        this.parentGroup = parent;
        this.headerView = (NightmodeTextView) this.itemView.findViewById(ViewIds.simpleTextHeaderText);
        this.containerLayout = (NightmodeRelativeLayout) this.itemView.findViewById(ViewIds.simpleTextHeaderLayout);
    }

    @Override
    public final void bind(final Countable item) {
        NightmodeTextView textView = this.headerView;
        // With a null item the text is cleared and the color and margin steps fall back to leaving
        // colors unchanged and a zero margin.
        ColorResourceItem colorResourceItem = (ColorResourceItem) item;
        if (textView != null) {
            textView.setText((colorResourceItem != null) ? this.getContext().getString(colorResourceItem.labelRes) : null);
        }
        // iconRes is passed as the night text color; when it is null the header uses
        // headerColorRes in both modes.
        if ((colorResourceItem != null ? colorResourceItem.iconRes : null) != null) {
            applyTextStyle(colorResourceItem.headerColorRes, colorResourceItem.iconRes);
        }
        else if (colorResourceItem != null) {
            applyTextStyle(colorResourceItem.headerColorRes, null);
        }
        // badge is passed as the night background resource of the container.
        if ((colorResourceItem != null ? colorResourceItem.badge : null) != null) {
            applyLayoutStyle(colorResourceItem.backgroundColorRes, colorResourceItem.badge);
        }
        else if (colorResourceItem != null) {
            applyLayoutStyle(colorResourceItem.backgroundColorRes, null);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The fresh params replace those inflated
        // from XML, so only this top margin positions the header text.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        if (colorResourceItem != null) {
            // flags is used as the top margin in pixels. For example, 16 pushes the header text 16
            // pixels down.
            layoutParams.setMargins(0, colorResourceItem.flags, 0, 0);
        }
        this.headerView.setLayoutParams(layoutParams);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                getBinder().onListItemClicked(item);
            }
        });
    }

    // Without a night color the day color is used for both modes.
    private void applyTextStyle(int dayTextColor, Integer nightTextColor) {
        if (nightTextColor != null) {
            this.headerView.setDayTextColor(dayTextColor);
            this.headerView.setNightTextColor(nightTextColor.intValue());
            return;
        }
        this.headerView.setDayTextColor(dayTextColor);
        this.headerView.setNightTextColor(dayTextColor);
    }

    private void applyLayoutStyle(int dayColor, Integer nightColor) {
        if (nightColor != null) {
            // These setters take color resource ids, which match the ...Res fields passed in from
            // bind.
            this.containerLayout.setDayBackgroundColorRes(dayColor);
            this.containerLayout.setNightBackgroundColorRes(nightColor.intValue());
            return;
        }
        this.containerLayout.setDayBackgroundColorRes(dayColor);
        this.containerLayout.setNightBackgroundColorRes(dayColor);
    }
}
