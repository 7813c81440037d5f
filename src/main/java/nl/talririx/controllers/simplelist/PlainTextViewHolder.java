/*
 * Shows non-clickable text from a KeyItem in list_item_simple_text, the same layout the clickable
 * text row inflates.
 */
package nl.talririx.controllers.simplelist;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.resource.KeyItem;

public final class PlainTextViewHolder extends BaseViewHolder {

    /**
     * This initializer runs after super has inflated the layout, so itemView is set when the
     * lookup happens.
     */
    final TextView textView = (TextView) itemView.findViewById(R.id.text);

    public PlainTextViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_simple_text, parent, false));
    }

    @Override
    public final void bind(Countable countable) {
        // Binding any Countable other than KeyItem throws ClassCastException here.
        KeyItem item = (KeyItem) countable;
        textView.setText(item.text);
    }
}
