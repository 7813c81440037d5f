/*
 * Runs as the body of an Anko async block. invoke reads a raw resource into a UTF-8 string on the
 * background thread, then posts a uiThread block that loads the HTML into the content WebView.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.content.Context;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.ViewIds;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * Reads the raw HTML document off the main thread and shows it in the fragment's WebView. A
 * detached fragment or an unreadable resource leaves the WebView as it is.
 */
final class LoadDocumentTask extends Lambda implements Function1 {
    final WalkthroughTermsFragment fragment;
    final int resId;

    LoadDocumentTask(final WalkthroughTermsFragment fragment, final int resId) {
        super(1);
        this.fragment = fragment;
        this.resId = resId;
    }

    @Override
    public final Object invoke(final Object receiver) {
        // A fragment detached before the task runs has no Context, so nothing is read.
        final Context context = this.fragment.getContext();
        if (context == null) {
            return Unit.INSTANCE;
        }
        final String html;
        // try-with-resources closes the stream both on normal exit and when an IOException is
        // thrown.
        try (InputStream input = context.getResources().openRawResource(this.resId)) {
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The resource is copied in 4096-byte chunks until read returns -1 at end of stream,
            // so the whole document is held in memory.
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // Decoding waits until all bytes are in, so a multi-byte character split across two
            // chunks still decodes correctly.
            html = output.toString("UTF-8");
        } catch (IOException e) {
            return Unit.INSTANCE;
        }
        // A WebView must only be touched on the main thread, so the load is handed over with
        // uiThread.
        AsyncKt.uiThread((AnkoAsyncContext) receiver, (Function1) target -> {
            final WebView content = (WebView) this.fragment.findCachedViewById(ViewIds.content);
            // The view may be gone by the time the main thread runs this block.
            if (content != null) {
                // With a null base URL and history URL, the string is loaded directly, and the
                // MIME type and encoding are given explicitly.
                content.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
