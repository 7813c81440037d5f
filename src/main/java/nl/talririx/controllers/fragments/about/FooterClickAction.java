/*
 * Looks up the row through the fragment by its id; when it is found, the row becomes visible and
 * gets a TestManagerClickListener for the same fragment. If the row is missing, the screen stays
 * unchanged, and running again only sets the same state once more.
 */
package nl.talririx.controllers.fragments.about;

import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.views.settings.SettingsNormalLayout;

/**
 * Run after repeated taps on the version footer: shows the test manager row and makes it work,
 * as tester builds do from the start.
 */
final class FooterClickAction implements Runnable {
    final AboutFragment fragment;

    FooterClickAction(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SettingsNormalLayout testManager = (SettingsNormalLayout) this.fragment.findView(ViewIds.testManager);
        if (testManager != null) {
            testManager.setVisibility(View.VISIBLE);
            testManager.setOnClickListener(new TestManagerClickListener(this.fragment));
        }
    }
}
