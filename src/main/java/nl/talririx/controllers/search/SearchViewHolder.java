/*
 * Hosts the search field row. The constructor inflates list_item_search, and bind attaches a text
 * watcher to the destinationKeywordAutoCompleteText view that switches the field between centered
 * and left-aligned placement. bind ignores the Countable it receives and does nothing while
 * getHandler() returns null.
 */
package nl.talririx.controllers.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;

public final class SearchViewHolder extends BaseViewHolder {

    public SearchViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search, parent, false));
    }

    @Override
    public final void bind(Countable countable) {
        // Without a handler no watcher is attached, so the field keeps whatever layout params it
        // already has.
        if (getHandler() == null) {
            return;
        }

        // The view is looked up on each bind rather than cached in a field.
        final TextView view = (TextView) itemView.findViewById(R.id.destinationKeywordAutoCompleteText);
        // Centers the field while it is empty and aligns it left once text is entered.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty string, for example after the last character is deleted, returns the
                // field to the centered placement.
                if (s.toString().length() == 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // A rule value of 0 removes that rule, so the centered and left-aligned rules
                    // are never both set on the params.
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    // Setting the params again is what makes the layout apply the changed rules.
                    view.setLayoutParams(layoutParams);
                }
                else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
                    view.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
