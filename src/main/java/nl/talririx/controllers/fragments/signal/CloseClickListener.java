/*
 * Click handler that forwards every click to the given FlisterFragment's notifyListener; it serves
 * as the close button's listener.
 */
package nl.talririx.controllers.fragments.signal;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final FlisterFragment fragment;

    CloseClickListener(FlisterFragment fr){
        this.fragment = fr;
    }

    @Override
    public void onClick(View view) {
        this.fragment.notifyListener();
    }
}
