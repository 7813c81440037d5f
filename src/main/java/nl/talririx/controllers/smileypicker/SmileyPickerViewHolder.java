/*
 * Renders one picker entry that can be a text icon, a drawable or a bitmap, with an optional
 * title. bind shows the title only for a non-empty key, makes visible the one view that matches
 * the item's type and hides the other two, reflects the item's checked flag as the selected state,
 * and sends clicks to the binder when one is set.
 */
package nl.talririx.controllers.smileypicker;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.image.BaseItem;
import nl.talririx.models.items.image.BitmapItem;
import nl.talririx.models.items.image.DrawableItem;
import nl.talririx.models.items.image.IconItem;

public final class SmileyPickerViewHolder extends BaseViewHolder {

    /**
     * Standard android ids are looked up after the super constructor has inflated the row.
     */
    private ImageView iconImage = (ImageView) findView(android.R.id.icon);
    private ImageView bitmapImage = (ImageView) findView(android.R.id.icon2);
    private TextView iconText = (TextView) findView(android.R.id.icon1);
    private TextView titleText = (TextView) findView(android.R.id.title);

    @Override
    public void bind(Countable listItem) {
        final BaseItem item = (BaseItem)listItem;

        // A null or empty key hides the title, so it takes up no space.
        if (TextUtils.isEmpty(item.key)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(item.key);
        }

        // Each branch shows exactly one of the three content views, so recycled rows cannot keep a
        // view from another item type.
        if (item instanceof IconItem) {
            iconText.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.GONE);
            bitmapImage.setVisibility(View.GONE);

            // Character.toChars turns the code point into one char, or into two for a code point
            // above 0xFFFF such as 0x1F600.
            iconText.setText(new String(Character.toChars(((IconItem)item).icon.getCodePoint())));
        } else if (item instanceof DrawableItem) {
            iconText.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
            bitmapImage.setVisibility(View.GONE);

            iconImage.setImageDrawable(((DrawableItem)item).drawable);
        } else if (item instanceof BitmapItem) {
            iconText.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            bitmapImage.setVisibility(View.VISIBLE);

            bitmapImage.setImageBitmap(((BitmapItem)item).bitmap);
        }

        // The selected state is set on every bind, so a recycled row drops the previous item's
        // selection.
        itemView.setSelected(item.checked);
        itemView.setOnClickListener(v -> onItemClicked(item, v));
    }

    public SmileyPickerViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_smiley_picker, parent, false));
    }

    private void onItemClicked(BaseItem item, View v) {
        // Without a binder, a click is ignored.
        if (getBinder() != null) {
            getBinder().onListItemClicked(item);
        }
    }
}
