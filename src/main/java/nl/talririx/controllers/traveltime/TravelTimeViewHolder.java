/*
 * Fills a travel-time report row from the GenericTravelTime inside a TravelTimeItem. The row shows
 * the from and to names, the travel time in hours and minutes, a text color picked by traffic
 * level, and a delay line that is shown only for some delay values. The view fields are resolved
 * through findView from ReportViewHolder, whose constructor inflates
 * list_item_generic_travel_time. updateView clears any click listener, so these rows do not react
 * to taps.
 */
package nl.talririx.controllers.traveltime;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.concurrent.TimeUnit;

import nl.talririx.controllers.report.ReportViewHolder;
import nl.talririx.fmcore.data.model.reports.GenericTravelTime;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.models.items.report.traveltime.TravelTimeItem;

public final class TravelTimeViewHolder extends ReportViewHolder {

    /**
     * These initializers run after the ReportViewHolder constructor has inflated the layout, so
     * findView can resolve the ids.
     */
    private final TextView fromNameView = (TextView) findView(R.id.fromName);
    private final TextView travelTimeView = (TextView) findView(R.id.actualTravelTime);
    private final TextView toNameView = (TextView) findView(R.id.toName);
    private final TextView delayView = (TextView) findView(R.id.totalDelay);

    public TravelTimeViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_generic_travel_time);
    }

    @Override
    public final void updateView(ReportItem reportItem, boolean isUpdate) {
        GenericTravelTime travelTime = ((TravelTimeItem) reportItem).report;

        // TravelTimeParser stores the total delay (TD, seconds) in minTravelTime and the traffic
        // level (DS) in maxTravelTime.
        fromNameView.setText(travelTime.fromName);
        toNameView.setText(travelTime.toName);

        // The delay seconds are divided by 60 and then taken modulo 60. For example, 300 seconds
        // gives 5, so the delay is shown, while 0 gives 0, so the delay view is gone.
        if (!(travelTime.minTravelTime / 60d % 60d == 0d)) {
            delayView.setVisibility(View.VISIBLE);
        }
        else {
            delayView.setVisibility(View.GONE);
        }

        // Seconds are split into whole hours and remaining minutes. For example, 5400 seconds
        // gives 1 hour, leaving 5400 - 3600 = 1800 seconds, which is 30 minutes.
        long travelTimeHours = TimeUnit.SECONDS.toHours(travelTime.travelTime);
        long travelTimeMinutes = TimeUnit.SECONDS.toMinutes(travelTime.travelTime - TimeUnit.HOURS.toSeconds(travelTimeHours));

        // With zero hours the first placeholder is empty, so only the x_min text follows the
        // separating space.
        String renderedTravelTime = String.format("%s %s",
                (travelTimeHours > 0 ? getFormattedString(R.string.x_hour, new Object[]{String.valueOf(travelTimeHours)}) : ""),
                getFormattedString(R.string.x_min, new Object[]{String.valueOf(travelTimeMinutes)}));

        travelTimeView.setText(renderedTravelTime);

        TextView textView = travelTimeView;

        // This holds a parsed ARGB color int, not a resource id, so it goes straight to
        // setTextColor.
        int colorResId;

        // maxTravelTime holds the traffic level. Levels 1 to 4 each map to their own color, and
        // every other value uses the fallback color.
        switch (travelTime.maxTravelTime) {
            case 1:
                colorResId = Color.parseColor("#81c921");
                break;

            case 2:
                colorResId = Color.parseColor("#fecb2f");
                break;

            case 3:
                colorResId = Color.parseColor("#ff9b00");
                break;

            case 4:
                colorResId = Color.parseColor("#ff2d55");
                break;

            default:
                colorResId = Color.parseColor("#171f2c");
                break;
        }

        textView.setTextColor(colorResId);
        // This is the same hour and minute split, applied to the delay seconds.
        long delayHours = TimeUnit.SECONDS.toHours(travelTime.minTravelTime);
        long delayMinutes = TimeUnit.SECONDS.toMinutes(travelTime.minTravelTime - TimeUnit.HOURS.toSeconds(delayHours));

        // The hour part carries its own leading space. For example, 4000 seconds reads as the
        // common_delay text, the 1-hour text and the 6-minute text, because 400 leftover seconds
        // truncate to 6 minutes.
        String renderedDelay = String.format("%s%s %s",
                itemView.getResources().getString(R.string.common_delay),
                (delayHours > 0 ? " " + getFormattedString(R.string.x_hour, new Object[]{String.valueOf(delayHours)}) : ""),
                getFormattedString(R.string.x_min, new Object[]{String.valueOf(delayMinutes)}));

        delayView.setText(renderedDelay);

        // This clears any click listener left on a recycled itemView.
        itemView.setOnClickListener(null);
    }
}
