/*
 * Shows the report types a user can choose from inside a ReportActivity and routes the chosen type
 * onward. onCreateView inflates the layout, adds a close menu to the toolbar through
 * ActionMenuHelper, and fills the adapter with one AccountItem per report type. The road-assist
 * entry appears only for some build flavors. The fragment registers itself as the adapter's
 * binder, so clicks come back to onListItemClicked. That method stores the type on the activity
 * and then opens the assistant, starts a location and direction lookup for result, or lets the
 * activity handle the type directly.
 */
package nl.talririx.controllers.fragments.overview;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.controllers.activities.report.ReportActivity;
import nl.talririx.controllers.activities.retrieve.RetrieveLocationAndDirectionActivity;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.managers.menu.ActionMenuHelper;
import nl.talririx.models.items.account.AccountItem;
import nl.talririx.models.types.ReportType;
import nl.talririx.util.BuildFlavor;

public final class ReportTypeFragment extends BaseFragment implements ItemClickListener {
    private ActionMenuView actionMenu;
    private RecyclerView reportList;
    private ItemListAdapter adapter;
    private TextView titleView;

    public ReportTypeFragment() {
        // The adapter is built once per fragment instance, so each later onCreateView reuses the
        // same adapter and sets its items again.
        adapter = new ItemListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_report_choose, container, false);
        titleView = view.findViewById(R.id.toolbarTitle);
        actionMenu = view.findViewById(R.id.toolbarActionLeft);
        reportList = view.findViewById(R.id.rv_report);
        // The adapter gets this fragment, which is an ItemClickListener, as its binder so that
        // list clicks can reach onListItemClicked.
        adapter.binder = this;
        titleView.setText(getString(R.string.action_report));
        ActionMenuHelper menuHelper = new ActionMenuHelper();
        menuHelper.fragment = this;
        // getActivity() is dereferenced here without a check; the code depends on onCreateView
        // running only while the fragment is attached.
        menuHelper.menuInflater = menuHelper.fragment.getActivity().getMenuInflater();
        menuHelper.iconSize = menuHelper.fragment.getResources().getDimension(R.dimen.action_bar_icon_size);
        // The toolbar's ActionMenuView menu is cast to MenuBuilder because inflateMenu takes that
        // type.
        menuHelper.inflateMenu(R.menu.menu_close, (MenuBuilder) actionMenu.getMenu());
        reportList.setLayoutManager(new LinearLayoutManager(getContext()));
        reportList.setHasFixedSize(true);
        reportList.setAdapter(adapter);
        // The order of the adds sets the order of the list, from SPEED_TRAP at the top down to
        // MAX_SPEED.
        List list = new ArrayList();
        list.add(new AccountItem(ReportType.SPEED_TRAP));
        list.add(new AccountItem(ReportType.SPEED_CAM));
        list.add(new AccountItem(ReportType.STATIONARY_VEHICLE));
        list.add(new AccountItem(ReportType.ACCIDENT));
        list.add(new AccountItem(ReportType.OBSTACLE));
        list.add(new AccountItem(ReportType.SLIPPERY_ROAD));
        list.add(new AccountItem(ReportType.BUMPY_ROAD));
        list.add(new AccountItem(ReportType.ROADWORKS));
        list.add(new AccountItem(ReportType.TRAFFIC_JAM));
        list.add(new AccountItem(ReportType.MAX_SPEED));
        // ROAD_ASSIST is added only when showAssistPrompt() is true. The touring flavor puts it at
        // index 0, at the top; other flavors append it after MAX_SPEED. In both cases the list has
        // 11 entries, against 10 without it.
        if (BuildFlavor.showAssistPrompt()) {
            if (BuildFlavor.isTouring()) {
                list.add(0, new AccountItem(ReportType.ROAD_ASSIST));
            } else {
                list.add(new AccountItem(ReportType.ROAD_ASSIST));
            }
        }

        adapter.setItems(list);
        return view;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item finishes the host activity, which makes the inflated close menu act as
        // an exit.
        getActivity().finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListItemClicked(Countable countable) {
        if (countable instanceof AccountItem) {
            // Clicks are ignored unless the host is a ReportActivity, because the code below uses
            // that activity's fields and methods.
            if (!(getActivity() instanceof ReportActivity)) return;
            ReportActivity reportActivity = (ReportActivity) getActivity();
            ReportType reportType = ((AccountItem) countable).reportType;
            // The chosen type is stored on the activity before any branch, so it is already set on
            // every path that follows.
            reportActivity.reportType = reportType;
            if (reportType == ReportType.ROAD_ASSIST) {
                BuildFlavor.openAssistant(reportActivity);
                // The road-assist path logs its own event and closes the report flow, and the
                // "report - select type" event is not logged for it.
                AnalyticsKt.logEvent("roadassist - call for help");
                reportActivity.finish();
            } else {
                Location location = LocationState.getLocation();
                // With no known location, the retrieval activity is started, and it is asked to
                // validate direction only when isDirectionRequired says this type needs one.
                if (location == null) {
                    Intent intent = new Intent(reportActivity, RetrieveLocationAndDirectionActivity.class);
                    intent.putExtra(RetrieveLocationAndDirectionActivity.getAlsoValidateDirectionKey(), ReportActivity.isDirectionRequired(reportType));
                    intent.putExtra(RetrieveLocationAndDirectionActivity.getReportTypeIdKey(), reportType.typeId);

                    reportActivity.startActivityForResult(intent, ReportActivity.locationRequestCode);
                } else if (!location.hasBearing() && ReportActivity.isDirectionRequired(reportType)) {
                    Intent intent = new Intent(reportActivity, RetrieveLocationAndDirectionActivity.class);
                    intent.putExtra(RetrieveLocationAndDirectionActivity.getAlsoValidateDirectionKey(), true);
                    intent.putExtra(RetrieveLocationAndDirectionActivity.getReportTypeIdKey(), reportType.typeId);
                    reportActivity.startActivityForResult(intent, ReportActivity.locationRequestCode);
                } else {
                    // The location is usable as it is: either it has a bearing or this type does
                    // not need a direction.
                    reportActivity.handleReportType(reportType);
                }
                // This event is logged after all three non-assist branches, including the ones
                // that only start location retrieval.
                AnalyticsKt.logEventWithParams("report - select type", new AnalyticsParam("typeId", String.valueOf(reportType.typeId)));
            }
        }
    }
}
