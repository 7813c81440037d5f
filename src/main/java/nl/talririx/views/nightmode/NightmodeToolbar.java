/*
 * Toolbar that switches its background colour and navigation icon between day and night values
 * read from layout attributes. It applies the HmpHistory.isPaused() state at construction, then
 * each Boolean sent on the nightmode bus while attached, delivered through
 * NightmodeToolbarListener.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.NightmodeBusProvider;

import rx.functions.Action1;

public final class NightmodeToolbar extends Toolbar {
   private final SubscriptionGroup subscriptions = new SubscriptionGroup();
   private int dayBackgroundColor;
   private int nightBackgroundColor;
   private Drawable dayNavigationIcon;
   private Drawable nightNavigationIcon;

   public NightmodeToolbar(Context context, AttributeSet attrs) {
      super(context, attrs);
      if(attrs != null) {
         TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeToolbarAttrs, 0, 0);

         try {
            // A missing colour defaults to 0, which is fully transparent; a missing icon is null,
            // and setNavigationIcon(null) then removes the icon in that mode.
            this.dayBackgroundColor = typedArray.getColor(0, 0);
            this.nightBackgroundColor = typedArray.getColor(2, 0);
            this.dayNavigationIcon = typedArray.getDrawable(1);
            this.nightNavigationIcon = typedArray.getDrawable(3);
         } finally {
            typedArray.recycle();
         }
      }

      // Also runs without attributes, leaving a transparent background and no navigation icon.
      this.applyNightmode(HmpHistory.isPaused());
   }

   public static final void updateNightmode(NightmodeToolbar toolbar, boolean nightmode) {
      toolbar.applyNightmode(nightmode);
   }

   @Override
   protected final void onAttachedToWindow() {
      super.onAttachedToWindow();
      if(!this.isInEditMode()) {
         this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe((Action1)(new NightmodeToolbarListener(this))));
      }

   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Unsubscribes even in edit mode, where nothing was subscribed on attach.
      this.subscriptions.unsubscribeAll();
   }

   private final void applyNightmode(boolean nightmode) {
      this.setBackgroundColor(nightmode?this.nightBackgroundColor:this.dayBackgroundColor);
      this.setNavigationIcon(nightmode?this.nightNavigationIcon:this.dayNavigationIcon);
      this.invalidate();
   }
}
