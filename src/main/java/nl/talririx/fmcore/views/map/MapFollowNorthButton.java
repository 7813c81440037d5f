/*
 * Holds the follow state, shows it as N or Dir, and flips it on each click before telling the
 * listener. setFollowState changes the word without calling the listener.
 */
package nl.talririx.fmcore.views.map;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

/**
 * Toggles the map between following the travel direction and keeping north up. Each tap switches
 * the state, shows it as the button's word and reports the new state to the listener.
 */
public class MapFollowNorthButton extends AppCompatButton implements View.OnClickListener {

    private MapFollowState followState = MapFollowState.FOLLOW_BEARING;
    private MapFollowListener mapFollowListener;

    public MapFollowNorthButton(Context context) {
        this(context, null);
    }

    public MapFollowNorthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself as its own click listener. Calling setOnClickListener from
        // outside would replace the toggling.
        setOnClickListener(this);
        // Sets the first word, Dir, to match the default FOLLOW_BEARING.
        updateText();
    }

    public MapFollowState getFollowState() {
        return followState;
    }

    public void setFollowState(MapFollowState followState) {
        this.followState = followState;
        updateText();
    }

    public void setMapFollowListener(MapFollowListener listener) {
        this.mapFollowListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Any state other than FOLLOW_NORTH, including null, flips to FOLLOW_NORTH.
        setFollowState(followState == MapFollowState.FOLLOW_NORTH ? MapFollowState.FOLLOW_BEARING : MapFollowState.FOLLOW_NORTH);
        // The listener is optional; the state and the word change even when none is set.
        if (mapFollowListener != null) {
            mapFollowListener.onMapFollowChanged(followState);
        }
    }

    private void updateText() {
        setText(followState == MapFollowState.FOLLOW_NORTH ? "N" : "Dir");
    }
}
