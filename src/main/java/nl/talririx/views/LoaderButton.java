/*
 * Combines a styled Button filling the whole layout with a centred 30 dp white indeterminate
 * ProgressBar, and setLoading swaps between them by hiding the text and disabling clicks. The XML
 * constructor reads the text, text size, style number and typeface flag before setupViews builds
 * both children, so those fields must be set first. Click listeners and performClick are forwarded
 * to the inner button.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;
import nl.talririx.AttrIdTable;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class LoaderButton extends RelativeLayout {
  public static final LoaderButtonCompanion Companion = new LoaderButtonCompanion((byte) 0);
  private int textSize = -1;
  public String text = "";
  public Button button;
  private ProgressBar progressBar;
  private boolean loading;
  private boolean useDefaultTypeface = true;
  private int style;

  public LoaderButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Indices 0 to 3 of AttrIdTable.LoaderButton hold the text, text size, style number and
    // typeface flag; text becomes null when absent.
    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.LoaderButton, 0, 0);
    try {
      text = attributes.getString(0);
      style = attributes.getInt(2, 0);
      textSize = attributes.getDimensionPixelSize(1, -1);
      useDefaultTypeface = attributes.getBoolean(3, true);
    } finally {
      attributes.recycle();
    }
    setupViews();
  }

  public LoaderButton(Context context) {
    super(context);
    setupViews();
  }

  private void setupViews() {
    // Style numbers 0 to 5 pick positive, negative, their inverse forms and the two verify forms;
    // any other number keeps the positive style.
    int buttonStyle = R.style.Widget_Default_Button_Positive;
    switch (style) {
      case 0: {
        buttonStyle = R.style.Widget_Default_Button_Positive;
        break;
      }
      case 1: {
        buttonStyle = R.style.Widget_Default_Button_Negative;
        break;
      }
      case 2: {
        buttonStyle = R.style.Widget_Default_Button_Positive_Inverse;
        break;
      }
      case 3: {
        buttonStyle = R.style.Widget_Default_Button_Negative_Inverse;
        break;
      }
      case 4: {
        buttonStyle = R.style.Widget_Default_Button_Verify_Positive;
        break;
      }
      case 5: {
        buttonStyle = R.style.Widget_Default_Button_Verify_Negative;
        break;
      }
    }

    // The chosen style is applied both as the theme of the button's context and as its default
    // style.
    Context themedContext = new ContextThemeWrapper(this.getContext(), buttonStyle);
    button = new Button(themedContext, null, buttonStyle);

    // Only a positive size is applied, so the -1 default leaves the style's own text size in
    // place.
    if (textSize > 0) {
      button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    ViewCompat.setElevation((View) button, 0.0f);
    // -1 by -1 is MATCH_PARENT for both width and height, so the button fills this layout.
    this.addView((View) button, -1, -1);

    Resources resources = this.getResources();
    // 30 dp becomes 90 px on a screen with density 3.
    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, resources.getDisplayMetrics());
    RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(px, px);
    progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    progressBar = new ProgressBar(getContext());

    progressBar.setIndeterminate(true);
    progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    progressBar.setVisibility(loading ? VISIBLE : GONE);
    // An elevation above the button's 0 keeps the spinner drawn on top of it.
    ViewCompat.setElevation((View) progressBar, 8.0f);
    this.addView((View) progressBar, progressBarParams);

    if (!TextUtils.isEmpty(text)) {
      button.setText(text);
    }
    if (!useDefaultTypeface) {
      Typeface newTf = Typeface.create("sans-serif-medium", Typeface.NORMAL);
      button.setTypeface(newTf);
    }
  }

  @Override
  public final boolean performClick() {
    button.performClick();
    return super.performClick();
  }

  @Override
  public final void setOnClickListener(OnClickListener l) {
    button.setOnClickListener(l);
  }

  @SuppressWarnings("WeakerAccess")
  public final void setLoading(boolean loading) {
    this.loading = loading;
    progressBar.setVisibility(loading ? VISIBLE : GONE);
    // The stored text comes back when loading ends, and clicks are blocked in the meantime.
    button.setText(loading ? "" : text);
    button.setClickable(!loading);
  }
}
