/*
 * Shows either an item list or, when the list holds only dividers and spacers, a placeholder with
 * a configurable smiley and a caption. The constructor inflates the layout, sets up the adapter
 * and runs updateSmiley once. While the view is attached, changes to the smiley style or emoji
 * preferences run updateSmiley again, and each route event update rewrites the caption. onMeasure
 * drops the smiley wrapper and shrinks the caption when the view is shorter than 300 dp. Every
 * child lookup goes through findCachedView, which stores each findViewById result by id.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.activities.smiley.SelectSmileyActivity_;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.fmcore.data.common.IconStyle;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.list.divider.DividerListItem;
import nl.talririx.models.list.spacer.SpacerListItem;
import nl.talririx.models.types.ReactionEmoji;
import nl.talririx.session.RouteActiveState;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.SmileyPictureHelper;
import nl.talririx.util.SmileyPictureLoadListener;
import nl.talririx.views.nightmode.NightmodeRecyclerView;
import nl.talririx.views.nightmode.NightmodeTextView;
import rx.functions.Action1;

public final class SmileyView extends RelativeLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Backs the recycler view; setItems replaces its whole contents before deciding whether the
     * list or the smiley layout is shown.
     */
    private final ItemListAdapter smileyAdapter;
    /**
     * Caption size in pixels from a dimension resource; onMeasure restores it with the raw-pixel
     * unit after a short layout had set the caption to 16 sp.
     */
    private final float noReportsTextSize;
    /**
     * Holds the route event subscription made in onAttachedToWindow so that onDetachedFromWindow
     * can cancel it.
     */
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    /**
     * Lazily created map from boxed Integer ids to child views, used only by findCachedView.
     */
    private HashMap viewCache;

    public SmileyView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        noReportsTextSize = context.getResources().getDimension(R.dimen.dashboard_no_reports_textsize);

        smileyAdapter = new ItemListAdapter();
        // Inflating must come first, because updateSmiley and the listener setup below look up
        // children that exist only after this call.
        inflate(context, R.layout.view_smiley, this);
        // Applies the stored style once at construction; later changes arrive through
        // onSharedPreferenceChanged while the view is attached.
        updateSmiley();

        ((NightmodeTextView) findCachedView(ViewIds.smileyText)).setOnClickListener(new OnClickListener() {
            // Opens the smiley selection screen through its generated intent builder; the wrapper
            // below is bound to the same action, so either one can be tapped.
            public final void onClick(View it) {
                SelectSmileyActivity_.intentBuilder(context).start();
            }
        });

        ((FrameLayout) findCachedView(ViewIds.smileyWrapper)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                SelectSmileyActivity_.intentBuilder(context).start();
            }
        });

        smileyAdapter.setHighlight(true);
        smileyAdapter.setDecorationActive();
        // setHasStableIds has to run before the adapter is attached on the next lines, because
        // RecyclerView refuses the change once the adapter has observers.
        smileyAdapter.setHasStableIds(true);
        NightmodeRecyclerView recyclerView = (NightmodeRecyclerView) findCachedView(ViewIds.recyclerView);
        recyclerView.setAdapter(smileyAdapter);
        NightmodeRecyclerView recyclerView2 = (NightmodeRecyclerView) findCachedView(ViewIds.recyclerView);
        recyclerView2.setLayoutManager(new LinearLayoutManager(context));
        NightmodeRecyclerView recyclerView3 = (NightmodeRecyclerView) findCachedView(ViewIds.recyclerView);
        // 2 is View.OVER_SCROLL_NEVER, so no edge glow appears when the list is pulled past its
        // ends.
        recyclerView3.setOverScrollMode(2);
    }

    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow, so preference changes reach the
        // view only between attach and detach.
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(this);
        // The event payload is ignored; on each update RouteActiveState is read again, giving the
        // current-route caption when a route is active and the current-road caption otherwise.
        subscriptions.track(RouteEventBusProvider.getRouteEventUpdatedBus().subscribe(new Action1() {
            public final void call(Object event) {
                ((NightmodeTextView) findCachedView(ViewIds.smileyText)).setText(RouteActiveState.isActive() ? R.string.no_reports_on_current_route : R.string.no_reports_on_current_road);
            }
        }));
    }

    protected final void onDetachedFromWindow() {
        // Undoes both registrations made on attach, so a detached view gets no more preference
        // callbacks or route updates.
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        subscriptions.unsubscribeAll();
        super.onDetachedFromWindow();
    }

    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the two smiley keys lead to a refresh; the comparison is case-sensitive, and a null
        // key matches neither, so it returns here.
        if (!kotlin.text.StringsKt.equals(key, AppPreferences.smileyModifier.getKey(), false) && !kotlin.text.StringsKt.equals(key, AppPreferences.smileyEmoji.getKey(), false)) {
            return;
        }
        updateSmiley();
    }

    /**
     * Reads the style preference and shows the matching smiley view; IconStyle.valueOf throws if
     * the stored string names no constant.
     */
    public final void updateSmiley() {
        IconStyle style = IconStyle.valueOf(AppPreferences.getString(getContext(), AppPreferences.smileyModifier));
        // In that period the image resource is replaced by one of two drawables chosen by
        // HmpHistory.isPaused(); the switch below still decides whether the image is visible.
        if (BuildFlavor.isChristmasPeriod()) {
            ((ImageView) findCachedView(ViewIds.smiley)).setImageResource(HmpHistory.isPaused() ? R.drawable.smile_nachtmodus : R.drawable.smile_dagmodus);
        }
        // Each branch sets all three views, so at most one of them is visible afterwards.
        switch (style) {
            // Shows the image view, whose drawable comes from the layout unless the step above
            // replaced it.
            case CLASSIC:
                ImageView smiley = (ImageView) findCachedView(ViewIds.smiley);
                smiley.setVisibility(View.VISIBLE);
                TextView smileyEmoji = (TextView) findCachedView(ViewIds.smileyEmoji);
                smileyEmoji.setVisibility(View.GONE);
                CircleImageView customSmiley = (CircleImageView) findCachedView(ViewIds.customSmiley);
                customSmiley.setVisibility(View.GONE);
                return;
            case EMOJI:
                ImageView smiley2 = (ImageView) findCachedView(ViewIds.smiley);
                smiley2.setVisibility(View.GONE);
                TextView smileyEmoji2 = (TextView) findCachedView(ViewIds.smileyEmoji);
                smileyEmoji2.setVisibility(View.VISIBLE);
                CircleImageView customSmiley2 = (CircleImageView) findCachedView(ViewIds.customSmiley);
                customSmiley2.setVisibility(View.GONE);
                ReactionEmoji currentEmoji = ReactionEmoji.fromNameOrDefault(AppPreferences.getString(getContext(), AppPreferences.smileyEmoji));
                TextView smileyEmoji3 = (TextView) findCachedView(ViewIds.smileyEmoji);
                // Character.toChars returns two chars for code points above U+FFFF, and building a
                // String from the array keeps that surrogate pair intact; for example, U+1F600
                // becomes D83D DE00.
                char[] chars = Character.toChars(currentEmoji.getCodePoint());
                smileyEmoji3.setText(new String(chars));
                return;
            case CUSTOM:
                // The picture comes back through a callback, so the visibility of all three views
                // stays as it was until the listener runs; a null bitmap falls back to the classic
                // image.
                SmileyPictureHelper.loadSmileyPicture(getContext(), new SmileyPictureLoadListener() {
                    public final void onSmileyPicture(Bitmap bitmap) {
                        if (bitmap != null) {
                            ImageView imageView = (ImageView) findCachedView(ViewIds.smiley);
                            imageView.setVisibility(View.GONE);
                            TextView textView = (TextView) findCachedView(ViewIds.smileyEmoji);
                            textView.setVisibility(View.GONE);
                            CircleImageView circleImageView = (CircleImageView) findCachedView(ViewIds.customSmiley);
                            circleImageView.setVisibility(View.VISIBLE);
                            ((CircleImageView) findCachedView(ViewIds.customSmiley)).setImageBitmap(bitmap);
                            return;
                        }
                        ImageView imageView2 = (ImageView) findCachedView(ViewIds.smiley);
                        imageView2.setVisibility(View.VISIBLE);
                        TextView textView2 = (TextView) findCachedView(ViewIds.smileyEmoji);
                        textView2.setVisibility(View.GONE);
                        CircleImageView circleImageView2 = (CircleImageView) findCachedView(ViewIds.customSmiley);
                        circleImageView2.setVisibility(View.GONE);
                    }
                });
                return;
            // Hides every smiley variant, leaving the placeholder without an image.
            case NONE:
                ImageView smiley3 = (ImageView) findCachedView(ViewIds.smiley);
                smiley3.setVisibility(View.GONE);
                TextView smileyEmoji4 = (TextView) findCachedView(ViewIds.smileyEmoji);
                smileyEmoji4.setVisibility(View.GONE);
                CircleImageView customSmiley3 = (CircleImageView) findCachedView(ViewIds.customSmiley);
                customSmiley3.setVisibility(View.GONE);
                return;
        }
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Below 300 dp of measured height the wrapper is removed and the caption is set to 16 sp;
        // at 300 dp or more the wrapper comes back and the caption returns to the resource size.
        if (getMeasuredHeight() < DimensionUtils.dpToPx(300)) {
            FrameLayout smileyWrapper = (FrameLayout) findCachedView(ViewIds.smileyWrapper);
            smileyWrapper.setVisibility(View.GONE);
            NightmodeTextView smileyText = (NightmodeTextView) findCachedView(ViewIds.smileyText);
            smileyText.setTextSize(16.0F);
            return;
        }
        FrameLayout smileyWrapper2 = (FrameLayout) findCachedView(ViewIds.smileyWrapper);
        smileyWrapper2.setVisibility(View.VISIBLE);
        ((NightmodeTextView) findCachedView(ViewIds.smileyText)).setTextSize(0, this.noReportsTextSize);
    }

    /**
     * Replaces the adapter contents first, then chooses what to show; for example, [divider,
     * spacer] or an empty list shows the smiley, while [divider, any other item] shows the list.
     */
    public final void setItems(List<? extends Countable> items) {
        smileyAdapter.replaceItems(items);
        // The smiley is shown when the list holds nothing but dividers and spacers
        boolean onlySeparators = true;
        // An empty list skips the scan and leaves onlySeparators true, so the smiley is shown.
        if (!(items instanceof Collection) || !((Collection) items).isEmpty()) {
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                Countable item = (Countable) iterator.next();
                // The first item that is neither a divider nor a spacer decides the result, so the
                // scan stops there.
                if (!(item instanceof DividerListItem) && !(item instanceof SpacerListItem)) {
                    onlySeparators = false;
                    break;
                }
            }
        }
        if (onlySeparators) {
            RelativeLayout layoutSmiley = (RelativeLayout) findCachedView(ViewIds.layoutSmiley);
            layoutSmiley.setVisibility(View.VISIBLE);
            NightmodeRecyclerView recyclerView = (NightmodeRecyclerView) findCachedView(ViewIds.recyclerView);
            recyclerView.setVisibility(View.GONE);
        } else {
            RelativeLayout layoutSmiley2 = (RelativeLayout) findCachedView(ViewIds.layoutSmiley);
            layoutSmiley2.setVisibility(View.GONE);
            NightmodeRecyclerView recyclerView2 = (NightmodeRecyclerView) findCachedView(ViewIds.recyclerView);
            recyclerView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up each id at most once while it resolves; a null from findViewById is stored as well,
     * but get then returns null and the next call searches again. Entries are never removed, so a
     * child replaced after being cached is still returned.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
