package nl.talririx.managers.purchase;

import c.e.a.a_2;

final class TimeoutRunnable implements Runnable {
    final a_2 action;

    @Override
    public final void run() {
        this.action.invoke();
    }

    TimeoutRunnable(a_2 action) {
        this.action = action;
    }
}
