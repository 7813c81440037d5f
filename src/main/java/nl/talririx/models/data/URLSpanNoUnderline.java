/*
 * Draws a link without an underline. On click, after the default URLSpan handling, it posts true
 * to the privacy or terms event when the URL starts with that prefix.
 */
package nl.talririx.models.data;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import nl.talririx.models.bus.LegalLinkEvents;

public final class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);

        // The two prefix checks run independently, so a URL matching neither prefix posts nothing.
        if (getURL().startsWith("privacy")) {
            LegalLinkEvents.getUrlPrivacyClicked().post(true);
        }

        if (getURL().startsWith("terms")) {
            LegalLinkEvents.getUrlTermsClicked().post(true);
        }
    }
}
