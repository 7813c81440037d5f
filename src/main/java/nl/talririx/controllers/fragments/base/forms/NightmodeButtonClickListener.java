/*
 * Forwards clicks on the fragment's button to its onButtonClick; attached in
 * NightmodeButtonFragment.onViewCreated.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.view.View;

final class NightmodeButtonClickListener implements View.OnClickListener {

    final NightmodeButtonFragment owner;

    NightmodeButtonClickListener(NightmodeButtonFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onButtonClick();
    }
}
