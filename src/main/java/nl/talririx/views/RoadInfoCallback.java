package nl.talririx.views;

import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;

final class RoadInfoCallback<T> implements f.c.b_2 {
    final UsersAheadView view;

    RoadInfoCallback(UsersAheadView view) {
        this.view = view;
    }

    @Override
    public final void call(Object obj) {
        RoadInfoBundle roadInfoBundle = (RoadInfoBundle) obj;
        UsersAheadView usersAheadView = view;
        // The text is set before the visibility refresh, which reads that text.
        UsersAheadView.setRoadAndHmp(usersAheadView, roadInfoBundle.getRoad(), roadInfoBundle.getHmpValue());
        UsersAheadView.refreshRootVisibility(view);
    }
}
