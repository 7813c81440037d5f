/*
 * Binds the subscription-status row. The title is chosen from ProStatus, the arrow's visibility
 * follows the item's enabled flag, and the date line shows the expiration text or is hidden. Taps
 * are forwarded through ItemClickListener to the holder's binder.
 */
package nl.talririx.controllers.listitems;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.adapter.items.Countable;
import nl.talririx.models.list.action.SwitchListItem;
import nl.talririx.util.ProStatus;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class ProRowViewHolder extends BaseViewHolder {

    private final NightmodeTextView titleView;
    private final NightmodeTextView dateView;
    private final NightmodeImageView arrowView;
    private final ViewGroup parent;

    @Override
    public void bind(Countable countable) {
        SwitchListItem item = (SwitchListItem) countable;
        // Pro is checked first, so a user who is both Pro and superhero gets the Pro title; if
        // neither applies, the title keeps its current text.
        if (ProStatus.isSubscribed(getContext())) {
            this.titleView.setText(this.getString(R.string.talririx_pro));
        } else if (ProStatus.isSuperhero(this.getContext())) {
            this.titleView.setText(this.getString(R.string.talririx_superHero));
        }

        // A null item leaves the arrow's visibility unchanged, but a click listener is still
        // attached with a null item.
        if (item != null) {
            if (item.enabled) {
                this.arrowView.setVisibility(View.VISIBLE);
            } else {
                this.arrowView.setVisibility(View.GONE);
            }
        }
        String expirationDate = ProStatus.getExpirationDateText(this.getContext());
        // The expiration text is inserted into the geldig_tm_text format string; an empty or null
        // text hides the date line instead.
        if (!TextUtils.isEmpty(expirationDate)) {
            String text = this.getString(R.string.geldig_tm_text);
            text = String.format(text, ProStatus.getExpirationDateText(this.getContext()));
            this.dateView.setText(text);
        } else {
            this.dateView.setVisibility(View.GONE);
        }

        this.itemView.setOnClickListener(new ItemClickListener(this, item));
    }

    public ProRowViewHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pro_row, parent, false));
        this.parent = parent;
        // The views are found through ViewIds, not R.id, so those ids must exist in
        // list_item_pro_row.
        this.titleView = (NightmodeTextView) this.itemView.findViewById(ViewIds.textView);
        this.dateView = (NightmodeTextView) this.itemView.findViewById(ViewIds.dateView);
        this.arrowView = (NightmodeImageView) this.itemView.findViewById(ViewIds.showRightArrow);
    }
}
