/*
 * Shows the current route as a panel with the remaining time and arrival time, or as a not-active
 * panel with a start button or a loading spinner. The constructor inflates the layout and applies
 * the elevation attribute. Outside edit mode it also wires the click handlers and renders the
 * route service's current route. While the view is attached, each event from the route event bus
 * stores its state and calls setRoute, which picks the panel and the texts. Every child lookup
 * goes through findCachedView, so the layout must be inflated before the first lookup.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import nl.talririx.AttrIdTable;
import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.route.RouteActivity_;
import nl.talririx.controllers.bottomsheets.base.DismissCallback;
import nl.talririx.controllers.bottomsheets.route.RouteSheet;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.fmcore.util.TimeUtils;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.services.route.BaseRouteService;
import nl.talririx.services.route.RouteService;
import nl.talririx.views.nightmode.NightmodeLinearLayout;
import nl.talririx.views.nightmode.NightmodeTextView;
import rx.functions.Action1;

public final class RouteView extends RelativeLayout
{
  /**
   * Keys are boxed view ids and values are the views found for them; the map is created on first
   * use in findCachedView.
   */
  private HashMap cachedViews;
  /**
   * Set while a route sheet is open, so a second tap does not stack another sheet; the sheet's
   * dismiss callback resets it to null.
   */
  private RouteSheet bottomSheet;
  /**
   * Last state taken from a route event; only 0 is read as loading.
   */
  private int routeState = 8;
  /**
   * Stays null in edit mode, because the constructor returns before assigning it.
   */
  private BaseRouteService routeService;

  /**
   * Holds the bus subscription taken in onAttachedToWindow so that onDetachedFromWindow can
   * release it.
   */
  private final SubscriptionGroup subscriptions = new SubscriptionGroup();

  @Override
  protected final void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Skipped in edit mode, so the preview keeps the constructor's render.
    if (!isInEditMode())
      this.subscriptions.track(RouteEventBusProvider.getRouteEventUpdatedBus().subscribe((Action1)new Action1()
      {
        @Override
        public final void call(Object paramObject)
        {
          RouteEvent localRouteEvent = (RouteEvent)paramObject;
          // The state is stored before setRoute so it matches what is rendered; a state of 0 shows
          // the spinner only when the event carries no route.
          RouteView.this.routeState = localRouteEvent.routeState;
          RouteView.this.setRoute(localRouteEvent.talririxRoute, localRouteEvent.routeState == 0);
        }
      }));
  }

  @Override
  protected final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.subscriptions.unsubscribeAll();
  }

  /**
   * Three outcomes: no route while loading shows the not-active panel with the spinner; a route
   * while not loading shows the active panel with filled texts; every other pair (a null route not
   * loading, or a route while loading) shows the not-active panel with the start button and clears
   * both texts.
   */
  public final void setRoute(TalririxRoute talririxRoute, boolean loading)
  {
    if ((talririxRoute == null) && (loading))
    {
      setActiveLayout(false);
      setLoading(true);
      return;
    }
    if ((talririxRoute != null) && (!loading))
    {
      setActiveLayout(true);
      setLoading(false);
      NightmodeTextView localTimeLeftView = (NightmodeTextView)findCachedView(ViewIds.routeTimeLeft);
      long minutes = TimeUtils.toCeilMinutes(talririxRoute.route.getDuration());
      long hours = TimeUnit.MINUTES.toHours(minutes);
      String localText;
      // Formats the remaining time as h:mm
      if (hours > 0L)
      {
        // Minutes left after the whole hours, zero-padded: 125 minutes gives 2 hours and 5
        // minutes, so the text is "2:05".
        long remainingMinutes = minutes - TimeUnit.HOURS.toMinutes(hours);
        localText = String.valueOf(hours) + ":" + (remainingMinutes < 10L ? "0" : "") + remainingMinutes;
      }
      else
      {
        // Under one hour the hour part is a literal 0: 7 minutes gives "0:07" and 42 gives "0:42".
        localText = "0:" + (minutes < 10L ? "0" : "") + String.valueOf(minutes);
      }
      localTimeLeftView.setText(localText);
      // A result of -1 becomes a null override; any other colour is passed as the override for the
      // time text.
      int i = ReportHelpersKt.routeDelayColor(talririxRoute, getContext());
      ((NightmodeTextView)findCachedView(ViewIds.routeTimeLeft)).setTextColorOverride(i != -1 ? Integer.valueOf(i) : null);
      TextView localArrivalView = (TextView)findCachedView(ViewIds.routeArrivalTime);
      localArrivalView.setText(talririxRoute.getArrivalTimeText());
      return;
    }
    // Reached for a null route that is not loading, and for a route that arrives while loading.
    setActiveLayout(false);
    setLoading(false);
    ((NightmodeTextView)findCachedView(ViewIds.routeTimeLeft)).setText("");
    ((TextView)findCachedView(ViewIds.routeArrivalTime)).setText("");
  }

  /**
   * true shows the active layout and hides the not-active one, so exactly one of the two is
   * visible.
   */
  private final void setActiveLayout(boolean active)
  {
    RelativeLayout localNotActiveLayout = (RelativeLayout)findCachedView(ViewIds.containerRouteNotActive);
    localNotActiveLayout.setVisibility(active ? View.GONE : View.VISIBLE);
    NightmodeLinearLayout localActiveLayout = (NightmodeLinearLayout)findCachedView(ViewIds.containerRouteActive);
    localActiveLayout.setVisibility(!active ? View.GONE : View.VISIBLE);
  }

  /**
   * Swaps the start button and the spinner so that one of the two is visible: true hides the
   * button and shows the spinner.
   */
  private final void setLoading(boolean loading)
  {
    ImageView localImageView = (ImageView)findCachedView(ViewIds.routeStart);
    localImageView.setVisibility(loading ? View.GONE : View.VISIBLE);
    ProgressBar localProgressBar = (ProgressBar)findCachedView(ViewIds.loader);
    localProgressBar.setVisibility(!loading ? View.GONE : View.VISIBLE);
  }

  public RouteView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Inflation must come before any findCachedView call; lookups made earlier would find no child
    // views.
    View.inflate(paramContext, R.layout.view_route, (ViewGroup)this);
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, AttrIdTable.attrIdsRouteView);
    NightmodeLinearLayout localNightmodeLinearLayout = (NightmodeLinearLayout)findCachedView(ViewIds.containerRouteActive);
    // The first styled attribute, false when absent, gives the active panel 4 dp of elevation;
    // otherwise the panel sits flat.
    localNightmodeLinearLayout.setElevation(localTypedArray.getBoolean(0, false) ? DimensionUtils.dpToPx(4) : 0.0F);
    localTypedArray.recycle();
    // The layout preview stops here, with no service access, no click handlers and no initial
    // route.
    if (isInEditMode())
      return;
    this.routeService = ((BaseRouteService)RouteService.getInstance(paramContext));
    ((ImageView)findCachedView(ViewIds.routeStart)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramView)
      {
        RouteView.this.openRouteActivity();
      }
    });
    ((NightmodeLinearLayout)findCachedView(ViewIds.containerRouteActive)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramView)
      {
        // Opens the sheet only when the service has a route to show; a tap with no current route
        // does nothing.
        BaseRouteService localRouteService = RouteView.this.routeService;
        if (localRouteService == null)
          return;
        if (localRouteService.getCurrentRoute() != null)
          RouteView.this.showBottomSheet();
      }
    });
    RouteService localRouteService = RouteService.getInstance(getContext());
    // The initial state comes from the service's current route. routeState is still 8 here, so
    // loading is false.
    setRoute(localRouteService.getCurrentRoute(), this.routeState == 0);
  }

  /**
   * Starts RouteActivity_ from this view's context with no options bundle.
   */
  private final void openRouteActivity()
  {
    Intent localIntent = new Intent(getContext(), RouteActivity_.class);
    ContextCompat.startActivity(getContext(), localIntent, null);
  }

  private final void showBottomSheet()
  {
    // A sheet is created only when none is open; while one is open, further taps are ignored.
    if (this.bottomSheet == null)
    {
      this.bottomSheet = new RouteSheet();
      RouteSheet localRouteSheet = this.bottomSheet;
      if (localRouteSheet != null)
      {
        // Clearing the field on dismiss lets the next tap open a new sheet.
        localRouteSheet.setDismissCallback((DismissCallback)new DismissCallback()
        {
          @Override
          public final void onDismissed()
          {
            RouteView.this.clearBottomSheet();
          }
        });
        localRouteSheet.showFromContext(getContext());
      }
    }
  }

  private final void clearBottomSheet()
  {
    this.bottomSheet = null;
  }

  public RouteView(Context paramContext)
  {
    // With no attribute set, the elevation flag reads its default of false.
    this(paramContext, null);
  }

  // Looks up views by id once and keeps them for later calls
  private View findCachedView(int paramInt)
  {
    // The map is created on the first lookup, not in the constructor.
    if (this.cachedViews == null)
      this.cachedViews = new HashMap();
    View localView2 = (View)this.cachedViews.get(Integer.valueOf(paramInt));
    View localView1 = localView2;
    if (localView2 == null)
    {
      localView1 = findViewById(paramInt);
      this.cachedViews.put(Integer.valueOf(paramInt), localView1);
    }
    return localView1;
  }
}
