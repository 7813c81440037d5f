/*
 * Builds custom action views for menu items. setActivity supplies the menu inflater, the icon size
 * and a fallback activity. inflateMenu then inflates a menu resource into a MenuBuilder and gives
 * every item a square view that holds its icon. A click on that icon runs a Runnable picked from
 * an optional map, or else passes the item to the fragment's or the activity's
 * onOptionsItemSelected. setActivity must run before inflateMenu, because the inflater and the
 * size are only set there.
 */
package nl.talririx.managers.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import java.util.Map;

public class ActionMenuHelper {


    /**
     * Side length in pixels of each action view; it stays -1 until setActivity reads the
     * dimension.
     */
    public float iconSize = -1;

    public MenuInflater menuInflater;

    /**
     * When set, action views are inflated through this fragment's activity, and default clicks go
     * to the fragment instead of the activity.
     */
    public Fragment fragment;

    private Activity activity;

    private Bitmap iconBitmap = null;

    public final void setActivity(Activity activity) {
        this.activity = activity;
        menuInflater = this.activity.getMenuInflater();
        iconSize = this.activity.getResources().getDimension(R.dimen.action_bar_icon_size);
    }

    public final void inflateMenu(int menuId, MenuBuilder menuBuilder) {
        inflateMenu(menuId, menuBuilder, null);
    }

    public final void inflateMenu(int menuId, MenuBuilder menuBuilder, Map<Integer, Runnable> actions) {
        menuInflater.inflate(menuId, menuBuilder);
        // The loop covers every item in the builder, including items added before this call, so
        // each of them gets a fresh action view.
        for (int i = 0; i < menuBuilder.size(); i++) {

            final MenuItem item = menuBuilder.getItem(i);
            RelativeLayout relativeLayout;

            // Inflating the action view from the fragment's or the activity's inflater
            if (fragment != null) {

                relativeLayout = (RelativeLayout) fragment.getActivity().getLayoutInflater().inflate(R.layout.view_menu_item, null);

            } else {

                relativeLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.view_menu_item, null);
            }


            // getDimension returns pixels as a float and the cast truncates, so a size of 40.8
            // gives a 40 by 40 view.
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams((int) iconSize, (int) iconSize));

            ImageView icon = (ImageView) relativeLayout.findViewById(R.id.imageView);
            icon.setImageDrawable(item.getIcon());


            // With more than one action they are looked up by item id, a single one is stored under -1
            Runnable action;
            // An empty or one-entry map always reads key -1, so a single entry stored under any
            // other key gives null and the item falls back to the default handler.
            if (actions != null && actions.size()>1)
                action = actions.get(item.getItemId());
            else if (actions != null) {
                action = actions.get(-1);
            } else {
                action = null;
            }

            if (action == null) {

                // Handling menu item clicks with fragments and activities
                if (fragment != null) {

                    icon.setOnClickListener(v -> handleFragmentItemClick(item, v));

                } else {

                    icon.setOnClickListener(v -> handleActivityItemClick(item, v));
                }

            } else {

                icon.setOnClickListener(v -> runClickAction(action, v));
            }

            icon.setOnLongClickListener(null);

            // The item now shows this layout instead of its default view; the click listener sits
            // on the icon inside it, not on the layout.
            item.setActionView(relativeLayout);
        }
    }

    private void handleFragmentItemClick(MenuItem item, View view) {

        fragment.onOptionsItemSelected(item);
    }

    private void handleActivityItemClick(MenuItem item, View view) {

        activity.onOptionsItemSelected(item);
    }


    private static void runClickAction(Runnable clickAction, View view) {

        clickAction.run();
    }
}
