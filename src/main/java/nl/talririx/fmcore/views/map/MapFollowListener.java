/*
 * Tells the listener which MapFollowState the follow-north button now selects.
 */
package nl.talririx.fmcore.views.map;

public interface MapFollowListener {

    void onMapFollowChanged(MapFollowState newState);

}
