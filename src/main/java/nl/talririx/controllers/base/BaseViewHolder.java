/*
 * Abstract base for list row holders, parameterised by a Countable item type. It carries three
 * optional collaborators that are set through chainable setters and read through final getters.
 * Its helpers find views, the Context and string resources, and return null when there is no
 * itemView. Subclasses implement bind to fill the row from an item.
 */
package nl.talririx.controllers.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import nl.talririx.widget.item.ItemChangeListener;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.widget.holder.ItemHolder;
import nl.talririx.adapter.items.Countable;

public abstract class BaseViewHolder<T extends Countable> extends RecyclerView.ViewHolder {

    protected ItemClickListener<T> binder;

    protected ItemHolder<T> handler;

    protected ItemChangeListener<T> listener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public final ItemClickListener<T> getBinder() {
        return binder;
    }

    /**
     * Returns this so that the three setters can be chained on a newly built holder.
     */
    public final BaseViewHolder<T> setBinder(ItemClickListener<T> binder) {
        this.binder = binder;
        return this;
    }

    public final ItemHolder<T> getHandler() {
        return handler;
    }

    public final BaseViewHolder<T> setHandler(ItemHolder<T> handler) {
        this.handler = handler;
        return this;
    }

    public final ItemChangeListener<T> getListener() {
        return listener;
    }

    public final BaseViewHolder<T> setListener(ItemChangeListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public final View findView(int id) {
        return itemView != null ? itemView.findViewById(id) : null;
    }

    public final Context getContext() {
        return itemView != null ? itemView.getContext() : null;
    }

    public final String getString(int id) {
        // getString is called twice, so both calls must see the same non-null Context.
        return getContext() != null ? getContext().getResources().getString(id) : null;
    }

    protected final String getFormattedString(int id, Object... args) {
        return getContext() != null ? getContext().getResources().getString(id, args) : null;
    }

    /**
     * Refreshes itemView for the given list item
     */
    public abstract void bind(T listItem);
}
