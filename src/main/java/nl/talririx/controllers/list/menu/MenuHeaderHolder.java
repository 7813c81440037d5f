/*
 * Binds the drawer header row. When an account is signed in, it shows the name, a pro or superhero
 * label and the fetched profile picture, and makes the name and avatar clickable. When signed out,
 * it shows only a create-account button. The bound SpacerListItem is kept in item, which the
 * package's click listeners read when tapped. The holder also watches its own window attachment:
 * while attached it tracks a drawer-bus subscription that lets HeaderOpenedAction start confetti,
 * and it drops that subscription on detach.
 */
package nl.talririx.controllers.list.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.host.ItemInfo;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.bus.MainDrawerBusProvider;
import nl.talririx.models.list.menu.SpacerListItem;
import nl.talririx.util.ProStatus;
import nl.talririx.util.ProfilePictureHelper;
import nl.talririx.views.ConfettiLayout;
import nl.talririx.views.nightmode.NightmodeCircleImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class MenuHeaderHolder extends BaseViewHolder implements View.OnAttachStateChangeListener {
    /**
     * Written by HeaderProfilePictureCallback when the picture arrives.
     */
    final NightmodeCircleImageView avatar;
    private final NightmodeTextView nameText;
    private final TextView profileStateText;
    private final TextView createAccountButton;
    /**
     * Last element passed to bind; the header click listeners read it at click time and skip the
     * binder when it is null.
     */
    SpacerListItem item;
    /**
     * Read by HeaderOpenedAction when the drawer opens.
     */
    final ConfettiLayout confetti;
    private final FrameLayout parentLayout;
    private final ViewGroup parent;
    private final SubscriptionGroup subscriptions;

    public MenuHeaderHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_header, parent, false));
        this.parent = parent;
        this.avatar = (NightmodeCircleImageView) this.itemView.findViewById(ViewIds.avatar);
        this.nameText = (NightmodeTextView) this.itemView.findViewById(ViewIds.name);
        this.profileStateText = (TextView) this.itemView.findViewById(ViewIds.profileState);
        this.createAccountButton = (TextView) this.itemView.findViewById(ViewIds.createAccountBtn);
        this.confetti = (ConfettiLayout) this.itemView.findViewById(ViewIds.confetti);
        this.parentLayout = (FrameLayout) this.itemView.findViewById(ViewIds.parentLayout);
        this.subscriptions = new SubscriptionGroup();
        // Tying the bus subscription to window attach and detach, not to bind, means rebinding
        // adds no subscriptions.
        this.itemView.addOnAttachStateChangeListener(this);
    }

    // Accessor for the listeners in this package
    public static final Context getContext(MenuHeaderHolder holder) {
        return holder.getContext();
    }

    @Override
    public final void bind(Countable element) {
        this.item = (SpacerListItem) element;
        if (AccountManagerBase.getCurrentAccount(this.getContext()) != null) {
            ItemInfo account = AccountManagerBase.getCurrentAccount(this.getContext());
            boolean isSubscribed = ProStatus.isSubscribed(this.getContext());
            boolean isSuperhero = ProStatus.isSuperhero(this.getContext());
            String name = account.getDescription();
            // A null name leaves nameText as it was; an empty name hides it.
            if (name != null) {
                CharSequence nameSequence = name;
                if (nameSequence.length() > 0) {
                    this.nameText.setVisibility(View.VISIBLE);
                    this.nameText.setText(nameSequence);
                    this.nameText.setOnClickListener(new HeaderNameClickListener(this));
                } else {
                    this.nameText.setVisibility(View.GONE);
                }
            }

            // Users who are neither subscribed nor superhero get no label, and in portrait
            // (orientation value 1 is Configuration.ORIENTATION_PORTRAIT) the header height is set
            // to 160dp. bind sets this height only on this path.
            if (!isSubscribed && !isSuperhero) {
                this.profileStateText.setVisibility(View.GONE);
                Resources resources = this.itemView.getResources();
                if (resources.getConfiguration().orientation == 1) {
                    ViewGroup.LayoutParams layoutParams = this.parentLayout.getLayoutParams();
                    layoutParams.height = DimensionUtils.dpToPx(160);
                    this.parentLayout.setLayoutParams(layoutParams);
                }
            } else {
                this.profileStateText.setVisibility(View.VISIBLE);
                // When both flags are true, the superhero label wins.
                this.profileStateText.setText(this.getString(isSuperhero ? R.string.superhero : R.string.pro));
            }

            // The picture arrives later through HeaderProfilePictureCallback, which keeps the
            // current avatar if the bitmap is null.
            ProfilePictureHelper.fetchProfilePicture(this.getContext(), new HeaderProfilePictureCallback(this));
            this.avatar.setOnClickListener(new HeaderAccountClickListener(this));
            this.createAccountButton.setVisibility(View.GONE);
        } else {
            this.nameText.setVisibility(View.GONE);
            this.profileStateText.setVisibility(View.GONE);
            this.createAccountButton.setVisibility(View.VISIBLE);
            this.createAccountButton.setOnClickListener(new HeaderRegisterClickListener(this));
        }

    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // Detaching drops every tracked subscription, so drawer events stop reaching this header
        // while it is off screen.
        this.subscriptions.unsubscribeAll();
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        // Each attach adds one subscription, which unsubscribeAll clears on the next detach.
        this.subscriptions.track(MainDrawerBusProvider.getMainDrawerBus().subscribe(new HeaderOpenedAction(this)));
    }

}
