/*
 * Feeds a RecyclerView from a list of Countable items: each item's getCurrent value picks its view
 * type and its getMax value gives its id. Holders come from ViewHolderFactory, and each real
 * holder gets the same click, change and action listeners. Banner holders are also resumed and
 * paused as they attach and detach, and are tracked so releaseHolders can destroy them. One
 * divider decoration is built lazily and shared between attach and detach, and the highlight,
 * inset and offset setters update it in place once it exists.
 */
package nl.talririx.controllers.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.controllers.items.ads.BannerViewHolder;
import nl.talririx.adapter.items.Countable;
import nl.talririx.viewholder.ViewHolderFactory;
import nl.talririx.ui.decoration.ListDividerDecoration;
import nl.talririx.widget.adapter.ViewTypeAdapter;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.widget.holder.ItemHolder;
import nl.talririx.widget.item.ItemChangeListener;

/**
 * Specialized {@link RecyclerView.Adapter} that uses a list of {@link Countable} items.
 */
public final class ItemListAdapter extends RecyclerView.Adapter implements Filterable, ViewTypeAdapter {

    /**
     * Replaced as a whole by setItems, which then notifies the view so the rows are rebuilt.
     */
    public List<? extends Countable> items = new ArrayList<>();
    public boolean decorated = true;
    public ItemClickListener binder;
    private ItemChangeListener helper;
    private ItemHolder actionHandler;
    private ListDividerDecoration decoration = null;
    /**
     * When false, getItemCount reports zero while items stays untouched, so rows are hidden
     * without being lost.
     */
    private boolean visible = true;
    private boolean highlight = false;
    private boolean decorationActive = false;
    /**
     * Copied into the decoration's insetDp as a whole number when the decoration is first built.
     */
    private float decorationOffset = 16;
    /**
     * The weak keys let collected holders drop out without an explicit remove; only holders still
     * present get onDestroy in releaseHolders.
     */
    private Set<BannerViewHolder> attachedHolders =
            Collections.newSetFromMap(new WeakHashMap<BannerViewHolder, Boolean>());

    public ItemListAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getCurrent();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder)
            ((BaseViewHolder) holder).bind(items.get(position));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // A holder that is not a BaseViewHolder becomes null here, which fails the banner check
        // below.
        BaseViewHolder baseHolder = holder instanceof BaseViewHolder ? (BaseViewHolder) holder : null;
        if (baseHolder instanceof BannerViewHolder) {
            ((BannerViewHolder) baseHolder).onResume();
            attachedHolders.add((BannerViewHolder) baseHolder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        BaseViewHolder baseHolder = holder instanceof BaseViewHolder ? (BaseViewHolder) holder : null;
        if (baseHolder instanceof BannerViewHolder) {
            ((BannerViewHolder) baseHolder).onPause();
            attachedHolders.remove(baseHolder);
        }
    }

    @Override
    public int getItemCount() {
        return visible ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // createDecoration returns the cached instance, so attaching again does not build a second
        // decoration.
        if (decorated)
            recyclerView.addItemDecoration(createDecoration(recyclerView.getContext()));
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getMax();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder ret = ViewHolderFactory.INSTANCE.createViewHolder(parent, viewType);
        // The factory gives null for view types it has no holder for. The shared listeners are
        // only set on real holders; an empty placeholder stands in for a missing one.
        if (ret == null)
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        ret.setBinder(binder);
        ret.setHandler(actionHandler);
        ret.setListener(helper);
        return ret;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Passing the cached instance makes this remove the same decoration that was added on
        // attach.
        recyclerView.removeItemDecoration(createDecoration(recyclerView.getContext()));
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public void setBinder(ItemClickListener binder) {
        this.binder = binder;
    }

    public void setHelper(ItemChangeListener helper) {
        this.helper = helper;
    }

    public void setItems(List<? extends Countable> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        // The change is pushed to an existing decoration at once; otherwise createDecoration
        // applies it when it first runs.
        if (decoration != null)
            decoration.nightMode = highlight;
    }

    public void setDecorationActive() {
        decorationActive = true;
        if (decoration != null)
            decoration.inset = true;
    }

    public void resetDecorationOffset() {
        decorationOffset = 0;
        if (decoration != null)
            decoration.insetDp = 0;
    }

    public void replaceItems(List<? extends Countable> items) {
        this.setItems(items);
    }

    public void setItemsVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    public void setDecorated(boolean decorated) {
        this.decorated = decorated;
    }

    /**
     * Builds the decoration only on the first call, seeding it from the current offset, highlight
     * and inset fields; later calls return that same object.
     */
    private ListDividerDecoration createDecoration(Context context) {
        if (decoration == null) {
            decoration = new ListDividerDecoration(context);
            decoration.insetDp = (int) decorationOffset;
            decoration.nightMode = highlight;
            decoration.inset = decorationActive;
        }
        return decoration;
    }

    public void releaseHolders() {
        // Only holders still held in the weak set are destroyed, and the set is emptied
        // afterwards.
        for (BannerViewHolder holder : attachedHolders) {
            holder.onDestroy();
        }
        attachedHolders.clear();
    }

    @Override
    public int getItemType(int position) {
        // Walks back to the nearest enabled item at or before position, stopping at 0. With
        // enabled flags [true,false,false,true], position 2 checks 2 and then 1, and returns 0. If
        // nothing from position down to 0 is enabled, it still returns 0.
        while (!isSelectable(position)) {
            position--;
            if (position < 0) {
                position = 0;
                break;
            }
        }
        return position;
    }

    @Override
    public View createView(ViewGroup parent, int type) {
        // The type argument is used as an index into items, and that item's own getCurrent value
        // picks the holder.
        Countable item = items.get(type);
        BaseViewHolder holder = ViewHolderFactory.createViewHolder(parent, item.getCurrent());
        // Null is returned when the factory has no holder for that view type.
        if (holder == null)
            return null;
        holder.bind(item);
        return holder.itemView;
    }

    @Override
    public boolean isSelectable(int position) {
        return items.get(position).isEnabled();
    }
}
