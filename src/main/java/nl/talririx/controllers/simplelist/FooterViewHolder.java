/*
 * Shows a footer row whose single text view displays a StringItem's text.
 */
package nl.talririx.controllers.simplelist;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.resource.StringItem;

public final class FooterViewHolder extends BaseViewHolder {

    /**
     * Field initializers run after the super constructor returns, so itemView is already the
     * inflated list_item_footer view here.
     */
    final TextView footerTextView = (TextView) itemView.findViewById(R.id.text);

    public FooterViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer, parent, false));
    }

    @Override
    public final void bind(Countable countable) {
        StringItem stringItem = (StringItem) countable;
        footerTextView.setText(stringItem.text);
    }
}
