/*
 * Single-method hook that SpeedFragment.notifyListener calls to report a result.
 */
package nl.talririx.controllers.fragments.speed;

public interface ReportCallback {

    void onResult();

}
