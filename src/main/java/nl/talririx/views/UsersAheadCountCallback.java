/*
 * Rx action that stores each Integer users-ahead count in its UsersAheadView. It then rebuilds the
 * count text first and the root visibility second.
 */
package nl.talririx.views;

import rx.functions.Action1;

final class UsersAheadCountCallback<T> implements Action1 {
    final UsersAheadView view;

    UsersAheadCountCallback(UsersAheadView view) {
        this.view = view;
    }

    @Override
    public final void call(Object obj) {
        Integer usersAheadCount = (Integer) obj;
        UsersAheadView usersAheadView = view;
        UsersAheadView.setUsersAheadCount(usersAheadView, usersAheadCount.intValue());
        UsersAheadView.refreshUsersAhead(view);
        UsersAheadView.refreshRootVisibility(view);
    }
}
