/*
 * Inflates a search field with a mic button and a clear button, then listens to its own text. Each
 * changed text swaps which icon is shown and is passed on to textListener. Clearing the text goes
 * through the same text callback, which brings the mic back. While the view is attached, the
 * background follows the night mode bus, starting from HmpHistory.isPaused().
 */
package nl.talririx.views;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.models.types.HintType;
import nl.talririx.widget.holder.ValueListener;
import nl.talririx.util.KeyboardUtils;

/**
 * Search field with a mic and a clear button positioned on it
 */
public class SearchLayout extends RelativeLayout implements TextWatcher {

  public TriggerRunnableEditText searchText;
  public ImageView micButton;
  /**
   * Optional; when set, it receives each new text as a String, including the empty text after
   * clearing.
   */
  public ValueListener textListener;
  private ImageView clearButton;

  /**
   * Last text passed on; onTextChanged returns early when the new text equals it.
   */
  private String lastText = null;
  /**
   * Mirrors setIconMode: true after MIC, false after CLEAR.
   */
  private boolean micVisible = true;


  private SubscriptionGroup subscriptions = new SubscriptionGroup();


  /**
   * Both constructors call this, so the children exist before any setter runs.
   */
  private void initViews() {
    View inflate = inflate(getContext(), R.layout.view_search, this);
    searchText = inflate.findViewById(R.id.text);
    clearButton = inflate.findViewById(R.id.clearKeyword);
    micButton = inflate.findViewById(R.id.speechMic);
    searchText.addTextChangedListener(this);
    clearButton.setOnClickListener(this::clearText);
    // The edit text runs this action, which reopens the keyboard on the field.
    searchText.backAction = this::requestSearchFocus;
  }

  private void clearText(View view) {
    searchText.setText("");
  }

  private void requestSearchFocus() {
    KeyboardUtils.showKeyboard(searchText);
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

  }

  @Override
  public void afterTextChanged(Editable editable) {

  }

  /**
   * Values other than the four HintType cases leave the current hint unchanged.
   */
  public final void setHintType(int type) {
    switch (type) {
      case HintType.HOME:
        searchText.setHint(R.string.home_address_search_placeholder);
        break;
      case HintType.WORK:
        searchText.setHint(R.string.work_address_search_placeholder);
        break;
      case HintType.ROUTE:
        searchText.setHint(R.string.destination_search_placeholder);
        break;
      case HintType.NONE:
        searchText.setHint(R.string.common_search);
        break;
    }
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    if (charSequence.equals(lastText)) {
      return;
    }
    lastText = String.valueOf(charSequence);
    // Typing into an empty field while the mic shows switches to the clear icon, and deleting the
    // last character switches back. Non-empty text while the clear icon already shows leaves the
    // icons alone.
    if (charSequence.length() != 0 && micVisible) {
      setIconMode(Mode.CLEAR);
    } else if (charSequence.length() == 0) {
      setIconMode(Mode.MIC);
    }

    // The listener is told even when the icon mode does not change.
    if (textListener != null) {
      textListener.onValueSelected(String.valueOf(charSequence));
    }
  }

  /**
   * Modes other than MIC and CLEAR change nothing.
   */
  public final void setIconMode(int mode) {
    if (mode == Mode.MIC) {
      clearButton.setVisibility(View.GONE);
      micButton.setVisibility(View.VISIBLE);
      micVisible = true;
    } else if (mode == Mode.CLEAR) {
      micButton.setVisibility(View.GONE);
      clearButton.setVisibility(View.VISIBLE);
      micVisible = false;
    }
  }

  public SearchLayout(Context context) {
    super(context);
    initViews();
  }

  public SearchLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onAttachedToWindow() {
    // The initial background is set before subscribing, so the view is correct before the bus
    // emits.
    updateBackground(HmpHistory.isPaused());

    subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(registered -> updateBackground(registered)));

    super.onAttachedToWindow();
  }

  private void updateBackground(boolean nightmode) {
    // Needs a child with id main in the inflated layout.
    findViewById(R.id.main)
        .setBackground(getContext()
            .getDrawable(nightmode ? R.drawable.black_trans_nightmode : R.drawable.rounded_gray_bg));
  }

  @Override
  protected void onDetachedFromWindow() {
    // Unsubscribes before the detach so the bus stops calling updateBackground on a detached view.
    subscriptions.unsubscribeAll();
    super.onDetachedFromWindow();
  }
}
