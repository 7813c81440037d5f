/*
 * Inflates a fixed menu item layout into this container and fills its icon and label from XML
 * attributes, then, if the night mode attribute is set, tints the icon from a night mode event bus
 * while the view is attached. The constructors read attributes and call initViews, which looks up
 * children through findCachedView. onAttachedToWindow adds the bus subscription to subscriptions,
 * and onDetachedFromWindow drops all tracked subscriptions, so each attach/detach pair leaves
 * nothing subscribed.
 */
package nl.talririx.views.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.AttrIdTable;
import nl.talririx.ViewIds;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.views.nightmode.NightmodeTextView;

import nl.talririx.fmcore.service.eventbus.EventBus;
import rx.functions.Action1;

public final class OverlayMenuLayout extends LinearLayout {
    private final SubscriptionGroup subscriptions;
    /**
     * Stays null when built with the one-argument constructor, so initViews then leaves the
     * inflated icon unchanged.
     */
    private Integer iconRes;
    private String text;
    private boolean nightmodeEnabled;
    private HashMap viewCache;

    public OverlayMenuLayout(Context context) {
        super(context);
        this.subscriptions = new SubscriptionGroup();
        initViews();
    }

    public OverlayMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.subscriptions = new SubscriptionGroup();

        TypedArray array = context.obtainStyledAttributes(attrs, AttrIdTable.overlayMenuLayout);
        // Attribute index 2 is the icon resource, falling back to the app icon. Index 0 is the
        // label, and index 1 is the night mode switch, off by default.
        this.iconRes = Integer.valueOf(array.getResourceId(2, R.drawable.app_icon));
        this.text = array.getString(0);
        this.nightmodeEnabled = array.getBoolean(1, false);
        array.recycle();

        initViews();
    }

    private final void initViews() {
        // Inflation must come first, because the icon and text children looked up below exist only
        // after it.
        inflate(getContext(), R.layout.overlay_menu_item, this);
        Integer iconRes = this.iconRes;
        if (iconRes != null) {
            int resId = ((Number) iconRes).intValue();
            ImageView icon = (ImageView) this.findCachedView(ViewIds.overlayMenuIcon);
            if (icon != null) {
                icon.setImageResource(resId);
            }
        }

        NightmodeTextView text = (NightmodeTextView) this.findCachedView(ViewIds.overlayMenuText);
        if (text != null) {
            text.setText(this.text);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor and when the attribute was not set, so the one-argument
        // constructor never subscribes.
        if (!this.isInEditMode() && this.nightmodeEnabled) {
            SubscriptionGroup subscriptions = this.subscriptions;
            EventBus<Boolean> nightmodeBus = NightmodeBusProvider.getNightmodeBus();
            // Tint the icon white in night mode, black otherwise
            Action1 onNext = new Action1<Boolean>() {
                @Override
                public final void call(Boolean nightmodeActive) {
                    ImageView icon = (ImageView) OverlayMenuLayout.this.findCachedView(ViewIds.overlayMenuIcon);
                    if (icon != null) {
                        // Throws if the bus ever delivers null.
                        Intrinsics.checkExpressionValueIsNotNull(nightmodeActive, "nightmodeActive");
                        icon.setColorFilter((nightmodeActive.booleanValue() ? 0xFFFFFFFF : 0xFF000000));
                    }

                }
            };
            subscriptions.track(nightmodeBus.subscribe(onNext));
        }

    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, every reattach would add another live subscription that keeps tinting a
        // view no longer on screen.
        this.subscriptions.unsubscribeAll();
    }

    // Looks up a child view by id, caching the result
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        // A missing child is stored as null too, but because get returns null either way, it is
        // searched again on the next call rather than remembered as absent.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
