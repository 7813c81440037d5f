/*
 * Binds the drawer's single action button from account and pro state. Signed out, it shows a login
 * button. Signed in, a user who is neither superhero nor subscribed gets a become-pro button in
 * the Talririx flavour, and every other case hides the button. setupButton$default turns a mask
 * into the icon choice; setupButton sets the text, colours, background, icon and click action and
 * then shows the button, while hideButton sets it GONE. The bound DividerListItem is kept in item
 * and passed to the dialog actions.
 */
package nl.talririx.controllers.list.menu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.list.menu.DividerListItem;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ProStatus;
import nl.talririx.views.nightmode.NightmodeTextView;

import org.jetbrains.anko.Sdk15PropertiesKt;

public final class ButtonMenuHolder extends BaseViewHolder {
    /**
     * Replaced on every bind; it holds the latest bound item.
     */
    private DividerListItem item;
    private final ViewGroup parent;
    private final NightmodeTextView button;

    public ButtonMenuHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_button, parent, false));
        this.parent = parent;
        this.button = (NightmodeTextView) this.itemView.findViewById(ViewIds.button);
    }

    // Accessors for the click actions in this package
    public static final Context getContext(ButtonMenuHolder holder) {
        return holder.getContext();
    }

    public static final String getString(ButtonMenuHolder holder, int resId) {
        return holder.getString(resId);
    }

    @Override
    public final void bind(Countable element) {
        DividerListItem item = (DividerListItem) element;
        this.item = item;

        // Logged in: superheroes and subscribers get no button, other users get the become-pro
        // button only in the Talririx flavour. Logged out: a login button.
        if (AccountManagerBase.getCurrentAccount(this.getContext()) != null) {

            if (ProStatus.isSuperhero(this.getContext())) {
                this.hideButton();

            } else if (ProStatus.isSubscribed(this.getContext())) {

                if (BuildFlavor.isTalririx()) {
                    this.hideButton();

                } else {
                    this.hideButton();
                }

            } else if (BuildFlavor.isTalririx()) {
                // Mask 448 is 0x1C0, so bit 0x20 is clear and the trophy icon is kept.
                setupButton$default(this, R.string.nav_become_pro_drawer, R.color.button_white, R.color.button_white, R.color.button_white, R.drawable.button_drawer_pro, R.drawable.ic_trophy, new SuperHeroDialogAction(this, item), 448);

            } else {
                this.hideButton();
            }

        } else {
            // Mask 480 is 0x1E0, so bit 0x20 is set and the icon argument of 0 stays 0, leaving
            // the login button without a left drawable.
            setupButton$default(this, R.string.login, R.color.primaryTextColorGrayed, R.color.primaryTextColorGrayed, R.color.primaryTextColorGrayed, R.drawable.button_drawer_normal, 0, new LoginDialogAction(this, item), 480);
        }
    }

    private final void hideButton() {
        // GONE, so the button takes no space.
        this.button.setVisibility(View.GONE);
    }

    // When bit 0x20 of the mask is set, no icon is shown
    private static void setupButton$default(ButtonMenuHolder holder, int text, int color, int dayColor, int nightColor, int res, int icon, Function0 onClickAction, int mask) {
        // Only bit 0x20 of the mask is read; the other bits have no effect here.
        holder.setupButton(text, color, dayColor, nightColor, res, (mask & 0x20) != 0 ? 0 : icon, onClickAction);
    }

    private final void setupButton(int text, int color, int dayColor, int nightColor, int res, int icon, Function0<Unit> onClickAction) {
        this.button.setText(this.getString(text));
        // The text colour is first set from the color resource through Anko; dayColor and
        // nightColor are then handed to the night-mode view as separate resource ids.
        Sdk15PropertiesKt.setTextColor((TextView) this.button, ContextCompat.getColor(this.getContext(), color));
        this.button.setDayTextColor(dayColor);
        this.button.setNightTextColor(nightColor);
        this.button.setBackground(this.getContext().getDrawable(res));
        // An icon of 0 clears the left compound drawable; the top, right and bottom drawables are
        // always cleared.
        this.button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        this.button.setOnClickListener(new ClickDelegate(onClickAction));
        // A button hidden by an earlier bind is shown again.
        this.button.setVisibility(View.VISIBLE);
    }

}
