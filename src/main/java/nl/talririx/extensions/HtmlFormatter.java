/*
 * Fills the resource's format placeholders with the arguments first and only then parses the whole
 * string as HTML, so markup inside an argument is parsed too.
 */
package nl.talririx.extensions;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

/**
 * Formats a string resource with arguments and renders its HTML markup (bold, line breaks) as
 * styled text.
 */
public final class HtmlFormatter {
    private HtmlFormatter() {
    }

    public static Spanned formatStringResource(Context context, int stringRes, Object... formatArgs) {
        String text = context.getString(stringRes, formatArgs);
        // FROM_HTML_MODE_LEGACY needs API 24 and separates block-level elements with blank lines.
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }
}
