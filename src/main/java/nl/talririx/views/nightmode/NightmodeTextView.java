/*
 * Text view that swaps its text colour, background and four compound drawables between day and
 * night sets read from layout attributes. The state comes from HmpHistory.isPaused() at
 * construction and in onDraw. It also comes from Boolean events on the nightmode bus, which reach
 * applyNightmode through NightmodeTextViewListener while the view is attached. An optional
 * textColorOverride outranks both colours, but only at draw time. updateCompoundDrawables can hide
 * or restore the drawables without touching the text colour.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

import org.jetbrains.anko.CustomViewPropertiesKt;

import rx.functions.Action1;

public class NightmodeTextView extends AppCompatTextView {
   private final SubscriptionGroup subscriptions = new SubscriptionGroup();
   private int dayTextColor;
   private int nightTextColor;
   private Drawable dayBackground;
   private Drawable nightBackground;
   private Drawable dayLeftDrawable;
   private Drawable nightLeftDrawable;
   private Drawable dayRightDrawable;
   private Drawable nightRightDrawable;
   private Drawable dayTopDrawable;
   private Drawable nightTopDrawable;
   private Drawable dayBottomDrawable;
   private Drawable nightBottomDrawable;
   /**
    * When non-null, onDraw uses this colour int in place of the day or night colour; null restores
    * the normal choice.
    */
   private Integer textColorOverride;

   public NightmodeTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.dayTextColor = -1;
      this.nightTextColor = -1;
      if(attrs != null) {
         TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeTextViewAttrs, 0, 0);

         try {
            // A missing colour falls back to the text colour the superclass already set from the
            // attributes. Each night index is its day index plus 7, for example background 2 and
            // 9, or bottom 3 and 10.
            this.dayTextColor = typedArray.getColor(1, this.getCurrentTextColor());
            this.nightTextColor = typedArray.getColor(8, this.getCurrentTextColor());
            this.dayBackground = typedArray.getDrawable(2);
            this.nightBackground = typedArray.getDrawable(9);
            this.dayLeftDrawable = typedArray.getDrawable(4);
            this.nightLeftDrawable = typedArray.getDrawable(11);
            this.dayRightDrawable = typedArray.getDrawable(5);
            this.nightRightDrawable = typedArray.getDrawable(12);
            this.dayTopDrawable = typedArray.getDrawable(6);
            this.nightTopDrawable = typedArray.getDrawable(13);
            this.dayBottomDrawable = typedArray.getDrawable(3);
            this.nightBottomDrawable = typedArray.getDrawable(10);
         } finally {
            typedArray.recycle();
         }

         // Without attributes, no drawables exist and both colours stay -1 (opaque white), which
         // onDraw then applies.
         this.applyNightmode(HmpHistory.isPaused());
      }

   }

   // Kotlin default-argument constructor; bit 2 of the mask drops the attributes
   public NightmodeTextView(Context context, AttributeSet attrs, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs);
   }

   public NightmodeTextView(Context context) {
      this(context, null, 2, null);
   }

   public static final void updateNightmode(NightmodeTextView view, boolean nightmode) {
      view.applyNightmode(nightmode);
   }

   /**
    * Takes a colour resource id, not a colour int, and reapplies the current state at once;
    * setNightTextColor works the same way.
    */
   public final void setDayTextColor(int colorRes) {
      this.dayTextColor = ContextCompat.getColor(this.getContext(), colorRes);
      this.applyNightmode(HmpHistory.isPaused());
   }

   public final void setNightTextColor(int colorRes) {
      this.nightTextColor = ContextCompat.getColor(this.getContext(), colorRes);
      this.applyNightmode(HmpHistory.isPaused());
   }

   /**
    * Takes a colour int and only invalidates, because onDraw reads the override on the next draw.
    */
   public final void setTextColorOverride(Integer color) {
      this.textColorOverride = color;
      this.invalidate();
   }

   /**
    * When hidden is true, all four drawables are cleared; when false, the day or night set is put
    * back according to the current HmpHistory.isPaused() state. Both branches do nothing unless at
    * least one side has a day/night pair.
    */
   public final void updateCompoundDrawables(boolean hidden) {
      if(hidden) {
         if(this.hasCompoundDrawables()) {
            this.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
         }
      } else if(this.hasCompoundDrawables()) {
         if(HmpHistory.isPaused()) {
            this.setCompoundDrawablesWithIntrinsicBounds(this.nightLeftDrawable, this.nightTopDrawable, this.nightRightDrawable, this.nightBottomDrawable);
         } else {
            this.setCompoundDrawablesWithIntrinsicBounds(this.dayLeftDrawable, this.dayTopDrawable, this.dayRightDrawable, this.dayBottomDrawable);
         }
      }

   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      if(!this.isInEditMode()) {
         this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe((Action1)(new NightmodeTextViewListener(this))));
      }

   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.subscriptions.unsubscribeAll();
   }

   private final void applyNightmode(boolean nightmode) {
      this.setTextColor(nightmode?this.nightTextColor:this.dayTextColor);
      // The background is swapped only when both a day and a night drawable were given; otherwise
      // the existing background stays.
      if(this.dayBackground != null && this.nightBackground != null) {
         CustomViewPropertiesKt.setBackgroundDrawable(this, nightmode?this.nightBackground:this.dayBackground);
      }

      // Once any side is paired, all four sides are set, so an unpaired side gets its own day or
      // night value, possibly null. For example, with only a left pair, top, right and bottom are
      // cleared.
      if(this.hasCompoundDrawables()) {
         if(nightmode) {
            this.setCompoundDrawablesWithIntrinsicBounds(this.nightLeftDrawable, this.nightTopDrawable, this.nightRightDrawable, this.nightBottomDrawable);
         } else {
            this.setCompoundDrawablesWithIntrinsicBounds(this.dayLeftDrawable, this.dayTopDrawable, this.dayRightDrawable, this.dayBottomDrawable);
         }
      }

      this.invalidate();
   }

   // true if any side has both a day and a night drawable
   private final boolean hasCompoundDrawables() {
      return this.dayLeftDrawable != null && this.nightLeftDrawable != null || (this.dayRightDrawable != null && this.nightRightDrawable != null || (this.dayTopDrawable != null && this.nightTopDrawable != null || this.dayBottomDrawable != null && this.nightBottomDrawable != null));
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // Resolved on every draw so that the override, or the current state, wins over any text
      // colour set elsewhere.
      int color;
      if(this.textColorOverride != null) {
         Integer override = this.textColorOverride;
         color = override.intValue();
      } else {
         color = HmpHistory.isPaused()?this.nightTextColor:this.dayTextColor;
      }

      this.setTextColor(color);
      super.onDraw(canvas);
   }
}
