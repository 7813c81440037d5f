/*
 * Keeps an editable text field's text, hint and highlight colours in step with a day/night flag.
 * The constructor reads a day and a night colour from the layout attributes and applies the one
 * that matches HmpHistory.isPaused(). While attached to a window, the view listens on the
 * nightmode bus, whose Boolean events arrive through NightmodeTextInputEditTextListener and
 * updateNightmode. The subscription is stored in subscriptions on attach and released on detach,
 * so a detached field keeps the colours it last had.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

import org.jetbrains.anko.Sdk15PropertiesKt;

import rx.functions.Action1;

public final class NightmodeTextInputEditText extends TextInputEditText {
   private final SubscriptionGroup subscriptions = new SubscriptionGroup();
   private int dayTextColor;
   private int nightTextColor;

   public NightmodeTextInputEditText(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Defaults are opaque black for day and opaque white for night; they are used when no
      // attributes are given or an attribute is missing.
      this.dayTextColor = -16777216;
      this.nightTextColor = -1;
      if(attrs != null) {
         TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeTextInputEditTextAttrs, 0, 0);

         try {
            this.dayTextColor = typedArray.getColor(0, this.dayTextColor);
            this.applyNightmode(HmpHistory.isPaused());
            this.nightTextColor = typedArray.getColor(1, this.nightTextColor);
            this.applyNightmode(HmpHistory.isPaused());
         } finally {
            typedArray.recycle();
         }
      }

      this.applyNightmode(HmpHistory.isPaused());
   }

   // Kotlin default-argument constructor; bit 2 of the mask drops the attributes
   public NightmodeTextInputEditText(Context context, AttributeSet attrs, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs);
   }

   public NightmodeTextInputEditText(Context context) {
      // Mask 2 turns attrs into null, so only the default colours are applied.
      this(context, null, 2, null);
   }

   public static final void updateNightmode(NightmodeTextInputEditText view, boolean nightmode) {
      view.applyNightmode(nightmode);
   }

   private final void applyNightmode(boolean nightmode) {
      int color;
      if(nightmode) {
         color = this.nightTextColor;
      } else {
         color = this.dayTextColor;
      }

      Sdk15PropertiesKt.setTextColor(this, color);
      this.setHintTextColor(color);
      // primary color with a fixed alpha of 0x50
      this.setHighlightColor(ContextCompat.getColor(this.getContext(), R.color.primaryColor) & 16777215 | 1342177280);
      this.postInvalidate();
   }

   @Override
   protected final void onAttachedToWindow() {
      super.onAttachedToWindow();
      if(!this.isInEditMode()) {
         this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe((Action1)(new NightmodeTextInputEditTextListener(this))));
      }

   }

   @Override
   protected final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if(!this.isInEditMode()) {
         this.subscriptions.unsubscribeAll();
      }

   }
}
