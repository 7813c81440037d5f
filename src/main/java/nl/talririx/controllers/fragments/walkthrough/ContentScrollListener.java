/*
 * Feeds each vertical scroll position to the fragment and sets its scrolled-to-end flag once
 * scrollY reaches the stored maximum.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.view.View;

/**
 * Tracks how far the document has been scrolled and marks it read once the bottom is reached.
 */
final class ContentScrollListener implements View.OnScrollChangeListener {
    final WalkthroughTermsFragment fragment;

    @Override
    public final void onScrollChange(final View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
        WalkthroughTermsFragment.setScrollY(this.fragment, scrollY);
        // The flag is only ever set here, so scrolling back up keeps the document marked as read.
        // Example: with a max scroll of 1200, a scrollY of 1200 marks it; a max of 0 is met by the
        // first scroll event.
        if (!WalkthroughTermsFragment.isScrolledToEnd(this.fragment) && scrollY >= WalkthroughTermsFragment.getMaxScroll(this.fragment)) {
            WalkthroughTermsFragment.markScrolledToEnd(this.fragment);
        }
    }

    ContentScrollListener(final WalkthroughTermsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
