package nl.talririx.controllers.bottomsheets.route;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.Timer;
import java.util.TimerTask;

import nl.talririx.controllers.bottomsheets.base.BottomSheetBase;
import nl.talririx.models.bus.AlternativeRouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.types.FasterRouteEvent;

/**
 * Bottom sheet offering a faster route. setRouteEvent must be called before the views are bound,
 * because bindViews reads routeEvent. If the user does nothing, the sheet declines by itself when
 * the countdown runs out.
 */
public final class AlternativeRouteSheet extends BottomSheetBase {
    private Timer timer = new Timer();

    int countdown = 5;

    AlternativeRouteEvent routeEvent;

    @Override
    public int getLayoutResId() {
        return R.layout.bottom_sheet_alternative_route;
    }

    @Override
    public void bindViews(View view) {
        TextView infoTextView = view.findViewById(R.id.altRouteInfoTextView);
        Button noButton = view.findViewById(R.id.noButton);
        Button yesButton = view.findViewById(R.id.yesButton);

        infoTextView.setText(String.format(getString(R.string.alt_route_x_min_faster), routeEvent.minutesFaster));

        noButton.setOnClickListener(view1 -> onDeclineClicked(view1));
        yesButton.setOnClickListener(view1 -> onAcceptClicked(view1));

        // Reset here so that binding the views again restarts the countdown from 5.
        countdown = 5;

        // Runs at once, then every 1000 ms on the Timer's own thread, so view changes go through
        // noButton.post. The decrements go 5→4 at 0 s, →3 at 1 s, →2 at 2 s, →1 at 3 s and →0 at 4
        // s, so the decline is posted on the fifth run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the fragment is detached, runs do nothing and never decrement or decline.
                if (isAdded()) {
                    noButton.post(() -> setCountdownText(noButton));

                    if (--countdown <= 0) {
                        RouteEventBusProvider.getAlternativeRoutesBus().post(new AlternativeRouteEvent(routeEvent.talririxRoute, FasterRouteEvent.FASTER_ROUTE_DECLINED, null));
                        dismissAllowingStateLoss();

                        // Stops only this task. onDismiss cancels the whole timer.
                        cancel();
                    }
                }
            }

            private void setCountdownText(Button noButton) {
                if (isAdded()) {
                    noButton.setText(getString(R.string.action_no) + " (" + countdown + ")");
                }
            }
        }, 0, 1000);
    }

    private void onDeclineClicked(View view) {
        RouteEventBusProvider.getAlternativeRoutesBus().post(new AlternativeRouteEvent(routeEvent.talririxRoute, FasterRouteEvent.FASTER_ROUTE_DECLINED, null));
        dismissAllowingStateLoss();
    }

    private void onAcceptClicked(View view) {
        RouteEventBusProvider.getAlternativeRoutesBus().post(new AlternativeRouteEvent(routeEvent.talririxRoute, FasterRouteEvent.FASTER_ROUTE_ACCEPTED, null));
        dismissAllowingStateLoss();
    }

    public AlternativeRouteSheet setRouteEvent(AlternativeRouteEvent routeEvent) {
        this.routeEvent = routeEvent;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Stops the countdown so a manual yes or no is not followed by an automatic decline.
        timer.cancel();
    }
}
