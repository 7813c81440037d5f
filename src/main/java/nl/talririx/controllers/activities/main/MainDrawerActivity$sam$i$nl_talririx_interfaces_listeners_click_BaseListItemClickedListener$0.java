/*
 * Holds only the wrapped function and calls it synchronously, once per clicked item, with the item
 * passed straight through.
 */
package nl.talririx.controllers.activities.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.click.ItemClickListener;

/**
 * Adapts a Kotlin Function1 to ItemClickListener by forwarding each click to it.
 */
public final class MainDrawerActivity$sam$i$nl_talririx_interfaces_listeners_click_BaseListItemClickedListener$0 implements ItemClickListener<Countable> {
    private final Function1 function;

    public MainDrawerActivity$sam$i$nl_talririx_interfaces_listeners_click_BaseListItemClickedListener$0(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onListItemClicked(Countable p0) {
        // Throws if the function returns null; otherwise the result is discarded.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(p0), "invoke(...)");
    }
}
