package nl.talririx.controllers.activities.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.interfaces.baselistitem.BaseListItem;
import nl.talririx.interfaces.listeners.click.BaseListItemClickedListener;

/**
 * Adapts a Kotlin Function1 to BaseListItemClickedListener by forwarding each click to it.
 */
public final class MainDrawerActivity$sam$i$nl_talririx_interfaces_listeners_click_BaseListItemClickedListener$0 implements BaseListItemClickedListener {
    private final Function1 function;

    public MainDrawerActivity$sam$i$nl_talririx_interfaces_listeners_click_BaseListItemClickedListener$0(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onListItemClicked(BaseListItem p0) {
        // The function's result must not be null, otherwise the check throws after the function
        // has already run.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(p0), "invoke(...)");
    }
}
