/*
 * RelativeLayout that, once inflated, finds its first ImageView child and sets a
 * ViewPressHighlighter built for that image as the layout's own touch listener. Touches anywhere
 * on the layout therefore reach the highlighter.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.NoSuchElementException;

import nl.talririx.widget.touch.ViewPressHighlighter;

public final class RelativeLayoutOnlyImageViewWithHoverModeAlpha extends RelativeLayout {
   public RelativeLayoutOnlyImageViewWithHoverModeAlpha(Context context, AttributeSet set) {
      // Delegates with defStyleAttr 0, so no default style attribute is applied.
      this(context, set, 0);
   }

   public RelativeLayoutOnlyImageViewWithHoverModeAlpha(Context context, AttributeSet set, int defStyleAttr) {
      super(context, set, defStyleAttr);
   }

   // Attaches the press highlighter to the first ImageView child; a layout without one is an error.
   @Override
   protected final void onFinishInflate() {
      super.onFinishInflate();
      ViewGroup group = (ViewGroup)this;
      // For three children, last is 2 and the loop checks indexes 0 to 2, stopping at the first
      // ImageView. With no children, last is -1 and the loop is skipped.
      int last = group.getChildCount() - 1;
      for(int index = 0; index <= last; index++) {
         View child = group.getChildAt(index);
         if(child instanceof ImageView) {
            this.setOnTouchListener((OnTouchListener)(new ViewPressHighlighter(child)));
            return;
         }
      }

      throw new NoSuchElementException("No element matching predicate was found.");
   }
}
