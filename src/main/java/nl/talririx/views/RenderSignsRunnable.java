/*
 * Runnable that SignsUpdateCallback posts to the layout. When run, it renders the sign chain
 * captured at construction into that callback's VMSLayout.
 */
package nl.talririx.views;

import nl.talririx.models.data.vmssign.VmsSignChain;

final class RenderSignsRunnable implements Runnable {
    final SignsUpdateCallback parent;
    final VmsSignChain signs;

    RenderSignsRunnable(SignsUpdateCallback callback, VmsSignChain vmsSignChain) {
        this.parent = callback;
        this.signs = vmsSignChain;
    }

    @Override
    public final void run() {
        VMSLayout.renderSigns(parent.layout, signs);
    }
}
