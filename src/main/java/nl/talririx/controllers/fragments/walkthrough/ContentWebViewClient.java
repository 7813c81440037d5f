/*
 * Computes how far a loaded page can scroll and copies the current scroll position into the
 * fragment.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once a document has loaded, stores how far it can be scrolled, so ContentScrollListener can tell
 * when the bottom is reached.
 */
final class ContentWebViewClient extends WebViewClient {
    final WalkthroughTermsFragment fragment;

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // getContentHeight is in CSS pixels, the view height in device pixels.
        final int contentHeight = (int) (view.getContentHeight() * view.getResources().getDisplayMetrics().density);
        // Example: a content height of 500 at density 3.0 is 1500 device pixels, so a 1200-pixel
        // view gives a max of 300. A page shorter than the view clamps to 0.
        WalkthroughTermsFragment.setMaxScroll(this.fragment, Math.max(0, contentHeight - view.getHeight()));
        // Stored so the fragment's scroll state matches the page right after loading, before any
        // scroll event arrives.
        WalkthroughTermsFragment.setScrollY(this.fragment, view.getScrollY());
    }

    ContentWebViewClient(final WalkthroughTermsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
