package nl.talririx.q.viewholder;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.controllers.items.ads.GarvevoBannerViewHolder;
import nl.talririx.controllers.items.ads.FewItemsAdViewHolder;
import nl.talririx.controllers.items.ads.ManyItemsAdViewHolder;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.controllers.items.viewtype1.ViewType1Holder;
import nl.talririx.controllers.items.viewtype1.ViewType2Holder;
import nl.talririx.controllers.items.viewtype1.ViewType3Holder;
import nl.talririx.controllers.items.viewtype1.ViewType204Holder;
import nl.talririx.controllers.items.viewtype1.ViewType223Holder;
import nl.talririx.controllers.items.viewtype1.ViewType2032Holder;
import nl.talririx.controllers.items.viewtype101.ViewType101Holder;
import nl.talririx.controllers.items.viewtype101.ViewType208Holder;
import nl.talririx.controllers.items.viewtype101.ViewType209Holder;
import nl.talririx.controllers.items.viewtype203.ViewType203Holder;
import nl.talririx.controllers.items.viewtype205.ViewType205Holder;
import nl.talririx.controllers.items.viewtype205.ViewType210Holder;
import nl.talririx.controllers.items.viewtype206.ViewType206Holder;
import nl.talririx.controllers.items.viewtype216.ViewType216Holder;
import nl.talririx.controllers.items.viewtype217.ViewType217Holder;
import nl.talririx.controllers.items.viewtype217.ViewType900Holder;
import nl.talririx.controllers.items.viewtype218.ViewType218Holder;
import nl.talririx.controllers.items.viewtype218.ViewType2181Holder;
import nl.talririx.controllers.items.viewtype219.ViewType219Holder;
import nl.talririx.controllers.items.viewtype220.ViewType220Holder;
import nl.talririx.controllers.items.viewtype222.ViewType222Holder;
import nl.talririx.controllers.items.viewtype224.ViewType224Holder;
import nl.talririx.controllers.items.viewtype225.ViewType225Holder;
import nl.talririx.controllers.items.viewtype228.ViewType228Holder;
import nl.talririx.controllers.items.viewtype228.ViewType800Holder;
import nl.talririx.controllers.items.viewtype229.ViewType229Holder;
import nl.talririx.controllers.items.viewtype230.ViewType230Holder;
import nl.talririx.controllers.items.viewtype231.ViewType231Holder;
import nl.talririx.controllers.items.viewtype407.ViewType407Holder;
import nl.talririx.controllers.items.viewtype600.ViewType600Holder;
import nl.talririx.controllers.items.viewtype600.ViewType601Holder;
import nl.talririx.controllers.items.viewtype600.ViewType602Holder;
import nl.talririx.controllers.items.viewtype600.ViewType603Holder;
import nl.talririx.controllers.items.viewtype600.ViewType604Holder;
import nl.talririx.controllers.items.viewtype600.ViewType605Holder;
import nl.talririx.controllers.items.viewtype600.ViewType606Holder;
import nl.talririx.controllers.items.viewtype600.ViewType705Holder;
import nl.talririx.controllers.items.viewtype700.ViewType700Holder;
import nl.talririx.controllers.items.viewtype700.ViewType701Holder;
import nl.talririx.controllers.items.viewtype700.ViewType702Holder;
import nl.talririx.controllers.items.viewtype700.ViewType703Holder;
import nl.talririx.controllers.items.viewtype700.ViewType704Holder;
import nl.talririx.controllers.items.viewtype700.ViewType706Holder;
import nl.talririx.controllers.items.viewtype901.ViewType901Holder;
import nl.talririx.controllers.items.viewtype902.ViewType902Holder;
import nl.talririx.controllers.items.viewtype902.ViewType903Holder;
import nl.talririx.controllers.items.viewtype902.ViewType904Holder;
import nl.talririx.controllers.items.viewtypes.viewtype221.ViewType221Holder;
import nl.talririx.controllers.items.viewtypes.viewtype301.ViewType301Holder;
import nl.talririx.controllers.items.viewtypes.viewtype301.ViewType401Holder;
import nl.talririx.controllers.items.viewtypes.viewtype302.ViewType302Holder;
import nl.talririx.controllers.items.viewtypes.viewtype302.ViewType402Holder;
import nl.talririx.controllers.items.viewtypes.viewtype303.ViewType303Holder;
import nl.talririx.controllers.items.viewtypes.viewtype303.ViewType403Holder;
import nl.talririx.controllers.items.viewtypes.viewtype304.ViewType304Holder;
import nl.talririx.controllers.items.viewtypes.viewtype404.ViewType404Holder;
import nl.talririx.controllers.items.viewtypes.viewtype405.ViewType405Holder;
import nl.talririx.controllers.items.viewtypes.viewtype406.ViewType406Holder;
import nl.talririx.controllers.items.viewtypes.viewtype500.ViewType500Holder;
import nl.talririx.controllers.items.viewtypes.viewtype500.ViewType501Holder;
import nl.talririx.util.BuildFlavor;

/**
 * Maps a list item's view type number to a new view holder built with the parent ViewGroup. Every
 * call creates a fresh instance.
 */
public final class ViewHolderFactory {
   public static final ViewHolderFactory INSTANCE = new ViewHolderFactory();

   private ViewHolderFactory() {
   }

   // Creates the view holder for the given view type, or null for an unknown type
   public static final BaseViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // Uses the raw BaseViewHolder type, so holders for different item types can share one return
      // variable and the wildcard return type.
      BaseViewHolder viewHolder;
      // Cases match by value, so their order has no effect. Every branch ends in break, so no case
      // falls through. A number used twice as a case label does not compile, so check the full
      // list, including 101, 800 and 2032 near the end, before adding one. Numbers in the ranges
      // that have no case, such as 0, 207, 213 to 215, 226 and 227, end in default.
      switch(viewType) {
      case 1:
         viewHolder = (BaseViewHolder)(new ViewType1Holder(parent));
         break;
      case 2:
         viewHolder = (BaseViewHolder)(new ViewType2Holder(parent));
         break;
      case 3:
         viewHolder = (BaseViewHolder)(new ViewType3Holder(parent));
         break;
      case 203:
         viewHolder = (BaseViewHolder)(new ViewType203Holder(parent));
         break;
      case 204:
         viewHolder = (BaseViewHolder)(new ViewType204Holder(parent));
         break;
      case 205:
         viewHolder = (BaseViewHolder)(new ViewType205Holder(parent));
         break;
      case 206:
         viewHolder = (BaseViewHolder)(new ViewType206Holder(parent));
         break;
      case 208:
         viewHolder = (BaseViewHolder)(new ViewType208Holder(parent));
         break;
      case 209:
         viewHolder = (BaseViewHolder)(new ViewType209Holder(parent));
         break;
      case 210:
         viewHolder = (BaseViewHolder)(new ViewType210Holder(parent));
         break;
      case 211:
         // Ad types 211 and 212 depend on BuildFlavor.usesGarvevoBanners(), which is checked on
         // every call. With it, both types share GarvevoBannerViewHolder, and only the boolean
         // tells them apart: false for 211, true for 212.
         if(BuildFlavor.usesGarvevoBanners()) {
            viewHolder = (BaseViewHolder)(new GarvevoBannerViewHolder(parent, false));
         } else {
            // Without the flavor, each ad type gets its own holder class, so 211 and 212 can
            // render differently here even though they share one class above.
            viewHolder = (BaseViewHolder)(new ManyItemsAdViewHolder(parent));
         }
         break;
      case 212:
         if(BuildFlavor.usesGarvevoBanners()) {
            // Same holder class as 211. The true flag is the only difference between the two types
            // in this branch.
            viewHolder = (BaseViewHolder)(new GarvevoBannerViewHolder(parent, true));
         } else {
            viewHolder = (BaseViewHolder)(new FewItemsAdViewHolder(parent));
         }
         break;
      case 216:
         viewHolder = (BaseViewHolder)(new ViewType216Holder(parent));
         break;
      case 217:
         viewHolder = (BaseViewHolder)(new ViewType217Holder(parent));
         break;
      case 218:
         viewHolder = (BaseViewHolder)(new ViewType218Holder(parent));
         break;
      case 219:
         viewHolder = (BaseViewHolder)(new ViewType219Holder(parent));
         break;
      case 220:
         viewHolder = (BaseViewHolder)(new ViewType220Holder(parent));
         break;
      case 221:
         viewHolder = (BaseViewHolder)(new ViewType221Holder(parent));
         break;
      case 222:
         viewHolder = (BaseViewHolder)(new ViewType222Holder(parent));
         break;
      case 223:
         viewHolder = (BaseViewHolder)(new ViewType223Holder(parent));
         break;
      case 224:
         viewHolder = (BaseViewHolder)(new ViewType224Holder(parent));
         break;
      case 225:
         viewHolder = (BaseViewHolder)(new ViewType225Holder(parent));
         break;
      case 228:
         viewHolder = (BaseViewHolder)(new ViewType228Holder(parent));
         break;
      case 229:
         viewHolder = (BaseViewHolder)(new ViewType229Holder(parent));
         break;
      case 230:
         viewHolder = (BaseViewHolder)(new ViewType230Holder(parent));
         break;
      case 231:
         viewHolder = (BaseViewHolder)(new ViewType231Holder(parent));
         break;
      case 301:
         viewHolder = (BaseViewHolder)(new ViewType301Holder(parent));
         break;
      case 302:
         viewHolder = (BaseViewHolder)(new ViewType302Holder(parent));
         break;
      case 303:
         viewHolder = (BaseViewHolder)(new ViewType303Holder(parent));
         break;
      case 304:
         viewHolder = (BaseViewHolder)(new ViewType304Holder(parent));
         break;
      case 401:
         viewHolder = (BaseViewHolder)(new ViewType401Holder(parent));
         break;
      case 402:
         viewHolder = (BaseViewHolder)(new ViewType402Holder(parent));
         break;
      case 403:
         viewHolder = (BaseViewHolder)(new ViewType403Holder(parent));
         break;
      case 404:
         viewHolder = (BaseViewHolder)(new ViewType404Holder(parent));
         break;
      case 405:
         viewHolder = (BaseViewHolder)(new ViewType405Holder(parent));
         break;
      case 406:
         viewHolder = (BaseViewHolder)(new ViewType406Holder(parent));
         break;
      case 407:
         viewHolder = (BaseViewHolder)(new ViewType407Holder(parent));
         break;
      case 500:
         viewHolder = (BaseViewHolder)(new ViewType500Holder(parent));
         break;
      case 501:
         viewHolder = (BaseViewHolder)(new ViewType501Holder(parent));
         break;
      case 600:
         viewHolder = (BaseViewHolder)(new ViewType600Holder(parent));
         break;
      case 601:
         viewHolder = (BaseViewHolder)(new ViewType601Holder(parent));
         break;
      case 602:
         viewHolder = (BaseViewHolder)(new ViewType602Holder(parent));
         break;
      case 603:
         viewHolder = (BaseViewHolder)(new ViewType603Holder(parent));
         break;
      case 604:
         viewHolder = (BaseViewHolder)(new ViewType604Holder(parent));
         break;
      case 605:
         viewHolder = (BaseViewHolder)(new ViewType605Holder(parent));
         break;
      case 606:
         viewHolder = (BaseViewHolder)(new ViewType606Holder(parent));
         break;
      case 700:
         viewHolder = (BaseViewHolder)(new ViewType700Holder(parent));
         break;
      case 701:
         viewHolder = (BaseViewHolder)(new ViewType701Holder(parent));
         break;
      case 702:
         viewHolder = (BaseViewHolder)(new ViewType702Holder(parent));
         break;
      case 703:
         viewHolder = (BaseViewHolder)(new ViewType703Holder(parent));
         break;
      case 704:
         viewHolder = (BaseViewHolder)(new ViewType704Holder(parent));
         break;
      case 705:
         viewHolder = (BaseViewHolder)(new ViewType705Holder(parent));
         break;
      case 706:
         viewHolder = (BaseViewHolder)(new ViewType706Holder(parent));
         break;
      case 900:
         viewHolder = (BaseViewHolder)(new ViewType900Holder(parent));
         break;
      case 901:
         viewHolder = (BaseViewHolder)(new ViewType901Holder(parent));
         break;
      case 902:
         viewHolder = (BaseViewHolder)(new ViewType902Holder(parent));
         break;
      case 903:
         viewHolder = (BaseViewHolder)(new ViewType903Holder(parent));
         break;
      case 904:
         viewHolder = (BaseViewHolder)(new ViewType904Holder(parent));
         break;
      case 2181:
         viewHolder = (BaseViewHolder)(new ViewType2181Holder(parent));
         break;
      case 2182:
         viewHolder = (BaseViewHolder)(new ViewType2181Holder(parent));
         break;
      // 101, 800 and 2032 follow the other cases, yet they are matched exactly like the rest. A
      // new type can go anywhere in the switch as long as it breaks.
      case 101:
         viewHolder = (BaseViewHolder)(new ViewType101Holder(parent));
         break;
      case 800:
         viewHolder = (BaseViewHolder)(new ViewType800Holder(parent));
         break;
      case 2032:
         viewHolder = (BaseViewHolder)(new ViewType2032Holder(parent));
         break;
      // Any view type without a case returns null instead of throwing. A type added to the list
      // data without a matching case here therefore yields no holder.
      default:
         viewHolder = null;
      }

      return viewHolder;
   }
}
