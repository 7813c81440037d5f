/*
 * Turns an integer view type into a newly built row holder whose constructor receives the parent
 * ViewGroup. The one static method is a single switch, and each holder it builds is cast to
 * BaseViewHolder. A type with no case gives null, so callers must check the result. Nothing is
 * cached: every call builds a new holder, and the only outside state read is the banner flag for
 * types 211 and 212. A new row kind needs a case here with a number no other case uses, since Java
 * rejects duplicate case labels.
 */
package nl.talririx.viewholder;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.controllers.items.ads.GarvevoBannerViewHolder;
import nl.talririx.controllers.items.ads.FewItemsAdViewHolder;
import nl.talririx.controllers.items.ads.ManyItemsAdViewHolder;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.controllers.dashboard.cits.CitsBridgeViewHolder;
import nl.talririx.controllers.dashboard.dangerzone.DangerZoneViewHolder;
import nl.talririx.controllers.dashboard.hotspot.PoliceHotspotViewHolder;
import nl.talririx.controllers.dashboard.incident.IncidentUpdatesViewHolder;
import nl.talririx.controllers.dashboard.incident.IncidentViewHolder;
import nl.talririx.controllers.dashboard.speedcam.SpeedCamViewHolder;
import nl.talririx.controllers.destination.calendar.CalendarHeaderViewHolder;
import nl.talririx.controllers.destination.calendar.CalendarItemViewHolder;
import nl.talririx.controllers.destination.calendar.CalendarSelectionViewHolder;
import nl.talririx.controllers.destination.country.CountryViewHolder;
import nl.talririx.controllers.destination.country.LoadingCountryViewHolder;
import nl.talririx.controllers.items.address.AddressViewHolder;
import nl.talririx.controllers.items.barometer.BarometerViewHolder;
import nl.talririx.controllers.items.users.UsersAheadViewHolder;
import nl.talririx.controllers.list.dashboard.cits.CitsLaneClosedViewHolder;
import nl.talririx.controllers.list.empty.EmptyHolder;
import nl.talririx.controllers.list.favoriteroad.FavoriteRoadHolder;
import nl.talririx.controllers.list.historytitle.HistoryTitleHolder;
import nl.talririx.controllers.list.info.InfoHolder;
import nl.talririx.controllers.list.menu.AppMenuHolder;
import nl.talririx.controllers.list.menu.ButtonMenuHolder;
import nl.talririx.controllers.list.menu.MenuHeaderHolder;
import nl.talririx.controllers.list.menu.MenuImageHolder;
import nl.talririx.controllers.list.menu.MenuItemViewHolder;
import nl.talririx.controllers.list.menu.SimpleMenuItemViewHolder;
import nl.talririx.controllers.listitems.CountryPhoneViewHolder;
import nl.talririx.controllers.listitems.ProRowViewHolder;
import nl.talririx.controllers.listitems.spacer.SpacerViewHolder;
import nl.talririx.controllers.listitems.title.ActionTitleViewHolder;
import nl.talririx.controllers.listitems.title.NightModeTitleViewHolder;
import nl.talririx.controllers.listitems.title.TitleViewHolder;
import nl.talririx.controllers.parking.LicensePlateViewHolder;
import nl.talririx.controllers.parking.LocationViewHolder;
import nl.talririx.controllers.parking.ParkingCustomerSelectionViewHolder;
import nl.talririx.controllers.parking.ParkingCustomerViewHolder;
import nl.talririx.controllers.parking.ParkingHistoryDateViewHolder;
import nl.talririx.controllers.parking.ParkingHistoryEntryViewHolder;
import nl.talririx.controllers.parking.ParkingSessionViewHolder;
import nl.talririx.controllers.parking.SelectionOverviewViewHolder;
import nl.talririx.controllers.progress.ProgressViewHolder;
import nl.talririx.controllers.recent.RecentClearViewHolder;
import nl.talririx.controllers.recent.RecentHeaderViewHolder;
import nl.talririx.controllers.report.avgspeed.AvgSpeedCheckViewHolder;
import nl.talririx.controllers.reporthome.ReportHomeViewHolder;
import nl.talririx.controllers.route.RouteViewHolder;
import nl.talririx.controllers.search.SearchDestinationViewHolder;
import nl.talririx.controllers.search.SearchViewHolder;
import nl.talririx.controllers.simplelist.ClickableTextViewHolder;
import nl.talririx.controllers.simplelist.FooterViewHolder;
import nl.talririx.controllers.simplelist.PlainTextViewHolder;
import nl.talririx.controllers.simplelist.SimpleRowViewHolder;
import nl.talririx.controllers.simplelist.SimpleTextHeaderViewHolder;
import nl.talririx.controllers.simplelist.SimpleToggleViewHolder;
import nl.talririx.controllers.smileypicker.SmileyPickerViewHolder;
import nl.talririx.controllers.speedtrap.DashboardSpeedTrapHolder;
import nl.talririx.controllers.speedtrap.ReportSpeedTrapHolder;
import nl.talririx.controllers.trafficjam.DashboardTrafficJamHolder;
import nl.talririx.controllers.trafficjam.ReportTrafficJamHolder;
import nl.talririx.controllers.traveltime.TravelTimeViewHolder;
import nl.talririx.util.BuildFlavor;

public final class ViewHolderFactory {
   /**
    * The private constructor leaves this as the only instance; the factory method is static, so
    * callers can reach it without this instance too.
    */
   public static final ViewHolderFactory INSTANCE = new ViewHolderFactory();

   private ViewHolderFactory() {
   }

   // Creates the view holder for the given view type, or null for an unknown type
   public static final BaseViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
      // parent is required: a null one throws here, before the switch, even for a view type that
      // would return null.
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // Declared as raw BaseViewHolder so that every branch can assign its own holder class after
      // a cast; the return hands it out as BaseViewHolder<?>.
      BaseViewHolder viewHolder;
      // The numbers fall in bands (1-3, 101, 2xx, 3xx, 4xx, 5xx, 6xx, 7xx, 800, 9xx, 2032,
      // 2181-2182) with gaps between them. Any number without a case, such as 4, 207 or 213,
      // reaches default.
      switch(viewType) {
      case 1:
         viewHolder = (BaseViewHolder)(new SimpleRowViewHolder(parent));
         break;
      case 2:
         viewHolder = (BaseViewHolder)(new SimpleToggleViewHolder(parent));
         break;
      case 3:
         viewHolder = (BaseViewHolder)(new SimpleTextHeaderViewHolder(parent));
         break;
      case 203:
         // Type 203 and type 2032 share their leading digits but are separate cases; 2032, near
         // the end, builds ClickableTextViewHolder.
         viewHolder = (BaseViewHolder)(new RouteViewHolder(parent));
         break;
      case 204:
         viewHolder = (BaseViewHolder)(new PlainTextViewHolder(parent));
         break;
      case 205:
         viewHolder = (BaseViewHolder)(new CountryViewHolder(parent));
         break;
      case 206:
         viewHolder = (BaseViewHolder)(new AddressViewHolder(parent));
         break;
      case 208:
         // Title rows use three classes: 208 builds TitleViewHolder, 209 NightModeTitleViewHolder
         // and 101 ActionTitleViewHolder.
         viewHolder = (BaseViewHolder)(new TitleViewHolder(parent));
         break;
      case 209:
         viewHolder = (BaseViewHolder)(new NightModeTitleViewHolder(parent));
         break;
      case 210:
         viewHolder = (BaseViewHolder)(new LoadingCountryViewHolder(parent));
         break;
      case 211:
         // Ad types 211 and 212 depend on BuildFlavor.usesGarvevoBanners(), which is checked on
         // every call. With it, both types share GarvevoBannerViewHolder, and only the boolean
         // tells them apart: false for 211, true for 212.
         if(BuildFlavor.usesGarvevoBanners()) {
            viewHolder = (BaseViewHolder)(new GarvevoBannerViewHolder(parent, false));
         } else {
            // When the flag is false, the two ad types get different classes,
            // ManyItemsAdViewHolder for 211 and FewItemsAdViewHolder for 212. So one view type can
            // build a different class depending on the flavor check.
            viewHolder = (BaseViewHolder)(new ManyItemsAdViewHolder(parent));
         }
         break;
      case 212:
         if(BuildFlavor.usesGarvevoBanners()) {
            viewHolder = (BaseViewHolder)(new GarvevoBannerViewHolder(parent, true));
         } else {
            viewHolder = (BaseViewHolder)(new FewItemsAdViewHolder(parent));
         }
         break;
      case 216:
         // Written with its full package name because the imported AddressViewHolder, used for
         // type 206, has the same simple name. Changing the import would swap which class each
         // type builds.
         viewHolder = (BaseViewHolder)(new nl.talririx.controllers.destination.address.AddressViewHolder(parent));
         break;
      case 217:
         viewHolder = (BaseViewHolder)(new SearchViewHolder(parent));
         break;
      case 218:
         viewHolder = (BaseViewHolder)(new RecentClearViewHolder(parent));
         break;
      case 219:
         viewHolder = (BaseViewHolder)(new FavoriteRoadHolder(parent));
         break;
      case 220:
         viewHolder = (BaseViewHolder)(new InfoHolder(parent));
         break;
      case 221:
         viewHolder = (BaseViewHolder)(new DangerZoneViewHolder(parent));
         break;
      case 222:
         viewHolder = (BaseViewHolder)(new HistoryTitleHolder(parent));
         break;
      case 223:
         viewHolder = (BaseViewHolder)(new FooterViewHolder(parent));
         break;
      case 224:
         viewHolder = (BaseViewHolder)(new UsersAheadViewHolder(parent));
         break;
      case 225:
         viewHolder = (BaseViewHolder)(new EmptyHolder(parent));
         break;
      case 228:
         viewHolder = (BaseViewHolder)(new CountryPhoneViewHolder(parent));
         break;
      case 229:
         viewHolder = (BaseViewHolder)(new ReportHomeViewHolder(parent));
         break;
      case 230:
         viewHolder = (BaseViewHolder)(new BarometerViewHolder(parent));
         break;
      case 231:
         // 231 is the highest 2xx case; 226 and 227 have no case and return null.
         viewHolder = (BaseViewHolder)(new SpacerViewHolder(parent));
         break;
      case 301:
         // Speed-trap and traffic-jam rows each have two holder classes: 301 and 302 build the
         // Report ones, and 401 and 402 build the Dashboard ones.
         viewHolder = (BaseViewHolder)(new ReportSpeedTrapHolder(parent));
         break;
      case 302:
         viewHolder = (BaseViewHolder)(new ReportTrafficJamHolder(parent));
         break;
      case 303:
         // IncidentUpdatesViewHolder (303) and IncidentViewHolder (403) come from the same package
         // but are distinct types with different numbers.
         viewHolder = (BaseViewHolder)(new IncidentUpdatesViewHolder(parent));
         break;
      case 304:
         viewHolder = (BaseViewHolder)(new TravelTimeViewHolder(parent));
         break;
      case 401:
         viewHolder = (BaseViewHolder)(new DashboardSpeedTrapHolder(parent));
         break;
      case 402:
         viewHolder = (BaseViewHolder)(new DashboardTrafficJamHolder(parent));
         break;
      case 403:
         viewHolder = (BaseViewHolder)(new IncidentViewHolder(parent));
         break;
      case 404:
         viewHolder = (BaseViewHolder)(new SpeedCamViewHolder(parent));
         break;
      case 405:
         viewHolder = (BaseViewHolder)(new AvgSpeedCheckViewHolder(parent));
         break;
      case 406:
         viewHolder = (BaseViewHolder)(new PoliceHotspotViewHolder(parent));
         break;
      case 407:
         viewHolder = (BaseViewHolder)(new SmileyPickerViewHolder(parent));
         break;
      case 500:
         // Only 500 and 501 are in the 5xx band; 502 and above return null.
         viewHolder = (BaseViewHolder)(new CitsBridgeViewHolder(parent));
         break;
      case 501:
         viewHolder = (BaseViewHolder)(new CitsLaneClosedViewHolder(parent));
         break;
      case 600:
         // 600 to 606 are all taken, so 607 is the next free 6xx number.
         viewHolder = (BaseViewHolder)(new LocationViewHolder(parent));
         break;
      case 601:
         viewHolder = (BaseViewHolder)(new ParkingCustomerViewHolder(parent));
         break;
      case 602:
         viewHolder = (BaseViewHolder)(new SelectionOverviewViewHolder(parent));
         break;
      case 603:
         viewHolder = (BaseViewHolder)(new ParkingCustomerSelectionViewHolder(parent));
         break;
      case 604:
         viewHolder = (BaseViewHolder)(new LicensePlateViewHolder(parent));
         break;
      case 605:
         viewHolder = (BaseViewHolder)(new ParkingHistoryEntryViewHolder(parent));
         break;
      case 606:
         viewHolder = (BaseViewHolder)(new ParkingHistoryDateViewHolder(parent));
         break;
      case 700:
         viewHolder = (BaseViewHolder)(new MenuHeaderHolder(parent));
         break;
      case 701:
         viewHolder = (BaseViewHolder)(new MenuItemViewHolder(parent));
         break;
      case 702:
         viewHolder = (BaseViewHolder)(new ButtonMenuHolder(parent));
         break;
      case 703:
         viewHolder = (BaseViewHolder)(new SimpleMenuItemViewHolder(parent));
         break;
      case 704:
         viewHolder = (BaseViewHolder)(new MenuImageHolder(parent));
         break;
      case 705:
         // ParkingSessionViewHolder sits in the 7xx band among the menu holders rather than with
         // the parking holders at 600-606. The number, not the class's package, decides which case
         // builds it.
         viewHolder = (BaseViewHolder)(new ParkingSessionViewHolder(parent));
         break;
      case 706:
         viewHolder = (BaseViewHolder)(new AppMenuHolder(parent));
         break;
      case 900:
         viewHolder = (BaseViewHolder)(new SearchDestinationViewHolder(parent));
         break;
      case 901:
         viewHolder = (BaseViewHolder)(new ProgressViewHolder(parent));
         break;
      case 902:
         viewHolder = (BaseViewHolder)(new CalendarItemViewHolder(parent));
         break;
      case 903:
         viewHolder = (BaseViewHolder)(new CalendarSelectionViewHolder(parent));
         break;
      case 904:
         viewHolder = (BaseViewHolder)(new CalendarHeaderViewHolder(parent));
         break;
      case 2181:
         // 2181 and 2182 build the same RecentHeaderViewHolder class, and the view type is not
         // passed to it, so both types give identical holders here.
         viewHolder = (BaseViewHolder)(new RecentHeaderViewHolder(parent));
         break;
      case 2182:
         viewHolder = (BaseViewHolder)(new RecentHeaderViewHolder(parent));
         break;
      case 101:
         // 101, 800 and 2032 come after the 21xx cases but match like any other label, since a
         // switch matches by value, not by order. Each is the only case in its hundred.
         viewHolder = (BaseViewHolder)(new ActionTitleViewHolder(parent));
         break;
      case 800:
         viewHolder = (BaseViewHolder)(new ProRowViewHolder(parent));
         break;
      case 2032:
         viewHolder = (BaseViewHolder)(new ClickableTextViewHolder(parent));
         break;
      default:
         // Null is the only signal of an unknown type: nothing is logged or thrown here, so a
         // wrong number shows up only where the result is used.
         viewHolder = null;
      }

      return viewHolder;
   }
}
