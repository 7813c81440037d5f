/*
 * Recolours a TextInputLayout's hint label for day or night. Two colours come from the layout
 * attributes, black and white by default. The one chosen by HmpHistory.isPaused(), or later by a
 * Boolean from the nightmode bus via NightmodeTextInputLayoutListener, is written into the
 * superclass's private text colour fields by reflection. The bus subscription lives only between
 * attach and detach and is skipped in the layout editor.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.jvm.internal.DefaultConstructorMarker;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

import rx.functions.Action1;

public final class NightmodeTextInputLayout extends TextInputLayout {
   private final SubscriptionGroup subscriptions = new SubscriptionGroup();
   private int dayTextColor;
   private int nightTextColor;

   public NightmodeTextInputLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.dayTextColor = -16777216;
      this.nightTextColor = -1;
      if(attrs != null) {
         TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeTextInputLayoutAttrs, 0, 0);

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
   public NightmodeTextInputLayout(Context context, AttributeSet attrs, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs);
   }

   public NightmodeTextInputLayout(Context context) {
      this(context, null, 2, null);
   }

   public static final void updateNightmode(NightmodeTextInputLayout layout, boolean nightmode) {
      layout.applyNightmode(nightmode);
   }

   private final void applyNightmode(boolean flag) {
      int i;
      if(flag) {
         i = nightTextColor;
      } else {
         i = dayTextColor;
      }
      // the hint label colours are set through the superclass's private members
      try {
        // One single-colour ColorStateList serves both the default and the focused state, so the
        // label looks the same with and without focus.
        ColorStateList csl = ColorStateList.valueOf(i);
        // getClass().getSuperclass() always resolves to TextInputLayout because this class is
        // final.
        Field field = getClass().getSuperclass().getDeclaredField ("mDefaultTextColor");
        if(field != null) {
          field.setAccessible(true);
          field.set(this, csl);
        }
        field = getClass().getSuperclass().getDeclaredField ("mFocusedTextColor");
        if(field != null) {
          field.setAccessible(true);
          field.set(this, csl);
        }

        // The private updateLabelState is called with true only after both fields are replaced, so
        // it runs against the new colours.
        Method method = getClass().getSuperclass().getDeclaredMethod("updateLabelState", boolean.class);
        if (method != null) {
          method.setAccessible(true);
          method.invoke(this, true);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      this.postInvalidate();
   }

   @Override
   protected final void onAttachedToWindow() {
      super.onAttachedToWindow();
      if(!this.isInEditMode()) {
         this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe((Action1)(new NightmodeTextInputLayoutListener(this))));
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
