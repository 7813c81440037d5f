/*
 * Rx action that ignores the event object and uses each event only as a trigger to look up the
 * nearest portal sign chain. Only when that chain differs from the layout's stored chain does it
 * store the new one and post a render to the layout.
 */
package nl.talririx.views;

import android.content.Context;

import nl.talririx.managers.cits.DataManagerSingleton;
import nl.talririx.models.data.vmssign.VmsSignChain;
import rx.functions.Action1;

final class SignsUpdateCallback<T> implements Action1 {
    final VMSLayout layout;

    SignsUpdateCallback(VMSLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void call(Object obj) {
        Context context = layout.getContext();
        VmsSignChain signChain = DataManagerSingleton.Companion.getInstance(context
        ).getNearestPortal();
        // Intrinsics.areEqual is a null-safe equals, so a null chain that follows another null
        // chain causes no store and no re-render.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(signChain, VMSLayout.getSigns(layout))) {
            VMSLayout.setSigns(layout, signChain);
            layout.post(new RenderSignsRunnable(this, signChain));
        }
    }
}
