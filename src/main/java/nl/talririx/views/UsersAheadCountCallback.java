package nl.talririx.views;

final class UsersAheadCountCallback<T> implements f.c.b_2 {
    final UsersAheadView view;

    UsersAheadCountCallback(UsersAheadView view) {
        this.view = view;
    }

    /**
     * Payload must be an Integer; stores it, then refreshes the text before root visibility.
     */
    @Override
    public final void call(Object obj) {
        Integer usersAheadCount = (Integer) obj;
        UsersAheadView usersAheadView = view;
        UsersAheadView.setUsersAheadCount(usersAheadView, usersAheadCount.intValue());
        UsersAheadView.refreshUsersAhead(view);
        UsersAheadView.refreshRootVisibility(view);
    }
}
