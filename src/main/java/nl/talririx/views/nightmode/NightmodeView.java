/*
 * Plain view used as a day/night coloured surface. It reads a colour and a drawable for each mode
 * from layout attributes. It repaints its background from them when constructed, when a colour
 * setter runs, and on each Boolean from the nightmode bus, which NightmodeViewListener forwards
 * while the view is attached.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

import rx.functions.Action1;

public final class NightmodeView extends View {
   private final SubscriptionGroup subscriptions = new SubscriptionGroup();
   private int dayColor;
   private int nightColor;
   private Drawable dayDrawable;
   private Drawable nightDrawable;

   public NightmodeView(Context context, AttributeSet attrs) {
      super(context, attrs);
      if(attrs != null) {
         TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeViewAttrs, 0, 0);

         try {
            // Colours default to 0, which is fully transparent, and drawables default to null.
            this.dayColor = typedArray.getColor(0, 0);
            this.nightColor = typedArray.getColor(2, 0);
            this.dayDrawable = typedArray.getDrawable(1);
            this.nightDrawable = typedArray.getDrawable(3);
         } finally {
            typedArray.recycle();
         }
      }

      this.applyNightmode(HmpHistory.isPaused());
   }

   // Kotlin default-argument constructor; bit 2 of the mask drops the attributes
   public NightmodeView(Context context, AttributeSet attrs, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs);
   }

   public NightmodeView(Context context) {
      this(context, null, 2, null);
   }

   public static final void updateNightmode(NightmodeView view, boolean nightmode) {
      view.applyNightmode(nightmode);
   }

   @Override
   protected final void onAttachedToWindow() {
      super.onAttachedToWindow();
      if(!this.isInEditMode()) {
         this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe((Action1)(new NightmodeViewListener(this))));
      }

   }

   @Override
   protected final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // All tracked subscriptions are released on detach, so a re-attached view subscribes afresh.
      this.subscriptions.unsubscribeAll();
   }

   private final void applyNightmode(boolean nightmode) {
      // The drawables are used only as a pair; if either is missing, both modes use the colours.
      // For example, if only a day drawable is given, setBackgroundColor is called with dayColor
      // or nightColor.
      if(this.dayDrawable != null && this.nightDrawable != null) {
         this.setBackground(nightmode?this.nightDrawable:this.dayDrawable);
      } else {
         this.setBackgroundColor(nightmode?this.nightColor:this.dayColor);
      }

      this.invalidate();
   }

   /**
    * Takes a colour resource id, resolves it against the current context and repaints with the
    * current state; setNightColor does the same for night.
    */
   public final void setDayColor(int colorRes) {
      this.dayColor = ContextCompat.getColor(this.getContext(), colorRes);
      this.applyNightmode(HmpHistory.isPaused());
   }

   public final void setNightColor(int colorRes) {
      this.nightColor = ContextCompat.getColor(this.getContext(), colorRes);
      this.applyNightmode(HmpHistory.isPaused());
   }
}
