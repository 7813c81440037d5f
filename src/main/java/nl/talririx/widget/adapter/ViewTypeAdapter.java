package nl.talririx.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter capable of generating views on demand.
 */
public interface ViewTypeAdapter {

    int getItemType(int position);

    /**
     * viewType is a value previously returned by getItemType.
     */
    View createView(ViewGroup parent, int viewType);

    boolean isSelectable(int position);

}
