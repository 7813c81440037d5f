/*
 * Holds the icon, title and text resource ids of one walkthrough page and binds them to three
 * views. A subclass fills in the ids and the views, then calls bindContent. Styled text keeps its
 * spans, but every foreground colour in it is forced to full opacity.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import nl.talririx.controllers.fragments.base.BaseFragment;

public class WalkthroughBaseFragment extends BaseFragment {

    protected int mIconRes;
    protected int mTitleRes;
    protected int mTextRes;

    protected ImageView mIconView;
    protected TextView  mTitleView;
    protected TextView  mTextView;

    /**
     * The three views must already be looked up, and the ids must be valid resources, since
     * getText resolves them with their styling kept.
     */
    protected final void bindContent() {
        //noinspection WrongConstant
        mIconView.setImageResource(mIconRes);
        mTitleView.setText(makeSpansOpaque(getText(mTitleRes)));
        mTextView.setText(makeSpansOpaque(getText(mTextRes)));
    }

    // Replaces every foreground color span with a fully opaque copy of its color
    private static CharSequence makeSpansOpaque(CharSequence title) {
        if (! (title instanceof Spanned)) {
            return title;
        }

        // The text and its spans are copied, so the spans are swapped on the copy and not on the
        // text that was passed in.
        SpannableString spannable = new SpannableString(title);

        int length = spannable.length();

        for (ForegroundColorSpan styleSpan : spannable.getSpans(0, length, ForegroundColorSpan.class)) {

            // OR-ing sets the alpha byte and keeps the RGB bits, so 0x80FF0000 becomes 0xFFFF0000.
            int color = styleSpan.getForegroundColor() | 0xff000000;
            ForegroundColorSpan updatedSpan = new ForegroundColorSpan(color);

            spannable.setSpan(
                updatedSpan,
                spannable.getSpanStart(styleSpan),
                spannable.getSpanEnd(styleSpan),
                spannable.getSpanFlags(styleSpan)
            );

            // The old span is removed only after its replacement has taken the same start, end and
            // flags.
            spannable.removeSpan(styleSpan);
        }

        return spannable;
    }

    @Override
    public final String getTitle() {
        return "";
    }
}
