/*
 * Rx action that passes each RoadInfoBundle's road and getHmpValue result to its UsersAheadView.
 * The view rebuilds its road label from them, and the action then recomputes the view's root
 * visibility.
 */
package nl.talririx.views;

import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import rx.functions.Action1;

final class RoadInfoCallback<T> implements Action1 {
    final UsersAheadView view;

    RoadInfoCallback(UsersAheadView view) {
        this.view = view;
    }

    @Override
    public final void call(Object obj) {
        RoadInfoBundle roadInfoBundle = (RoadInfoBundle) obj;
        UsersAheadView usersAheadView = view;
        UsersAheadView.setRoadAndHmp(usersAheadView, roadInfoBundle.getRoad(), roadInfoBundle.getHmpValue());
        UsersAheadView.refreshRootVisibility(view);
    }
}
