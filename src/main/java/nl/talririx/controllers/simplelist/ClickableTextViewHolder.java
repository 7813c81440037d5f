/*
 * Shows one tappable line of text from a CharSequenceItem and runs that item's onClick callback
 * when the row is tapped. The constructor inflates list_item_simple_text and caches its text view;
 * bind sets the text and the click listener.
 */
package nl.talririx.controllers.simplelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.resource.CharSequenceItem;

public final class ClickableTextViewHolder extends BaseViewHolder {

    private final TextView textView;

    public ClickableTextViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_simple_text, viewGroup, false));

        View findViewById = itemView.findViewById(R.id.text);
        this.textView = (TextView) findViewById;
    }

    @Override
    public final void bind(Countable listItem) {
        final CharSequenceItem item = (CharSequenceItem) listItem;
        this.textView.setText(item.text);
        // Each bind sets a new listener that replaces the previous one, so a recycled row invokes
        // the onClick of the item it currently shows.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                item.onClick.invoke();
            }
        });
    }

}
