/*
 * Receives the result of the async road lookup and writes "road, locationName" into the fragment's
 * location text. It does nothing if the view is gone.
 */
package nl.talririx.controllers.fragments.anwb;

import android.content.Context;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.models.data.roadinfo.RoadInfoResult;

final class RoadInfoCallback extends Lambda<Unit> implements Function1<RoadInfoResult, Unit> {
    final Context context;
    final AnwbAreYouSafeFragment fragment;

    RoadInfoCallback(Context context, AnwbAreYouSafeFragment anwbAreYouSafeFragment) {
        // The argument 1 declares the arity of this one-parameter Kotlin function.
        super(1);
        this.context = context;
        this.fragment = anwbAreYouSafeFragment;
    }

    @Override
    public final Unit invoke(RoadInfoResult roadInfoResult) {
        TextView textView = (TextView) this.fragment._$_findCachedViewById(ViewIds.fragmentAnwbAreYouSafeLocationText);
        if (textView != null) {
            String road = roadInfoResult.road;
            // A missing road falls back to the unknown_road string, so a result with road null and
            // locationName "X" shows that string, then ", X".
            if (road == null) {
                road = this.context.getString(R.string.unknown_road);
            }
            textView.setText(road + ", " + roadInfoResult.locationName);
        }
        return Unit.INSTANCE;
    }
}
