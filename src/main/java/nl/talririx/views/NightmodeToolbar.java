/*
 * A custom toolbar that turns menu resources into rows of square icon buttons left and right of a
 * centred title. inflateLeftMenu and inflateRightMenu build a fresh MenuBuilder for their side,
 * create one icon view per item and key it by item id in that side's map. Clicks go to the bound
 * Fragment's onOptionsItemSelected, or to the host Activity's when no fragment was set at inflate
 * time. setFragment rebinds existing icons, so it works before or after inflating.
 */
package nl.talririx.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nl.talririx.views.nightmode.NightmodeRelativeLayout;
import nl.talririx.views.nightmode.NightmodeTextView;

public class NightmodeToolbar extends RelativeLayout {
    private NightmodeRelativeLayout contentGroup;
    private NightmodeTextView titleView;
    private LinearLayout leftIcons;
    private LinearLayout rightIcons;

    private Fragment fragment;
    private Activity activity;

    private MenuInflater menuInflater;
    private MenuBuilder leftMenu;
    private MenuBuilder rightMenu;

    private Map<Integer, ImageViewWithHoverModeAlpha> leftItemViews = new HashMap<>();
    private Map<Integer, ImageViewWithHoverModeAlpha> rightItemViews = new HashMap<>();

    private int iconSize;

    public NightmodeToolbar(Context context) {
        super(context);
        initViews();
    }

    public NightmodeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.toolbar_custom, this);
        contentGroup = (NightmodeRelativeLayout) view.findViewById(R.id.customToolbarViewGroup);
        titleView = (NightmodeTextView) view.findViewById(R.id.customToolbarTitle);
        leftIcons = (LinearLayout) view.findViewById(R.id.customToolbarIconsLeft);
        rightIcons = (LinearLayout) view.findViewById(R.id.customToolbarIconsRight);

        // Only an Activity context supplies a MenuInflater; otherwise both fields stay null and
        // inflateMenu does nothing.
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
            menuInflater = activity.getMenuInflater();
        }

        // Icons are squares as tall as the toolbar, and this size also sets the title margins.
        iconSize = (int) getResources().getDimension(R.dimen.default_toolbar_height);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void clearLeftIcons() {
        clearIcons(true);
    }

    public final void clearRightIcons() {
        clearIcons(false);
    }

    /**
     * Removes the views, the menu items and the id map of one side, but keeps the MenuBuilder
     * object itself.
     */
    public final void clearIcons(boolean isLeft) {
        if (isLeft) {
            leftIcons.removeAllViews();
            if (leftMenu != null) leftMenu.clear();
            leftItemViews.clear();
        } else {
            rightIcons.removeAllViews();
            if (rightMenu != null) rightMenu.clear();
            rightItemViews.clear();
        }
    }

    public final void setFragment(Fragment fragment) {
        this.fragment = fragment;
        bindMenuListeners(true);
        bindMenuListeners(false);
    }

    private void bindMenuListeners(boolean isLeft) {
        // Without a fragment, the listeners set at inflate time stay in place.
        if (fragment == null) return;

        MenuBuilder menu = isLeft ? leftMenu : rightMenu;

        if (menu == null) return;

        for (int i = 0; i < menu.size(); i++) {

            final MenuItem item = menu.getItem(i);
            // Icon views are found under the menu item id they were stored with in inflateMenu.
            View itemView = isLeft ? leftItemViews.get(item.getItemId()) : rightItemViews.get(item.getItemId());
            if (itemView != null) {
                itemView.setOnClickListener(v -> {
                    onBoundFragmentItemClick(item, v);
                });
            }

        }
    }

    private void onBoundFragmentItemClick(MenuItem item, View view) {
        fragment.onOptionsItemSelected(item);
    }

    public final void inflateLeftMenu(int menuResId) {
        inflateMenu(menuResId, true);
    }

    public final void inflateRightMenu(int menuResId) {
        inflateMenu(menuResId, false);
    }

    private void inflateMenu(int menuResId, boolean isLeft) {
        if (activity == null || menuInflater == null) return;

        // Old icons and map entries are removed first, so inflating a side again does not stack
        // icons.
        clearIcons(isLeft);

        MenuBuilder menu;

        if (isLeft) {
            leftMenu = new MenuBuilder(getContext());
            menu = leftMenu;
        } else {
            rightMenu = new MenuBuilder(getContext());
            menu = rightMenu;
        }

        menuInflater.inflate(menuResId, menu);


        for (int i = 0; i < menu.size(); ++i) {
            final MenuItem item = menu.getItem(i);

            ImageViewWithHoverModeAlpha itemView = new ImageViewWithHoverModeAlpha(getContext());


            itemView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            itemView.setImageDrawable(item.getIcon());
            itemView.setScaleType(ImageView.ScaleType.CENTER);


            // Each icon is tinted black by day and white at night through these color filters.
            itemView.setDayColorFilter(ContextCompat.getColor(getContext(), R.color.nightmodeBlack));
            itemView.setNightColorFilter(ContextCompat.getColor(getContext(), R.color.nightmodeWhite));

            // The click target is fixed by the fragment field's value at this moment; a later
            // setFragment replaces it.
            if (fragment != null) {
                itemView.setOnClickListener(v -> {
                    onInflatedFragmentItemClick(item, v);
                });
            } else {
                itemView.setOnClickListener(v -> {
                    onActivityItemClick(item, v);
                });
            }

            if (isLeft) {
                leftItemViews.put(item.getItemId(), itemView);
                leftIcons.addView(itemView);
            } else {
                rightItemViews.put(item.getItemId(), itemView);
            }
        }

        // Right icons are added to their row only after all items exist, in the map's iteration
        // order.
        if (!isLeft) {
            Iterator iter = rightItemViews.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, ImageViewWithHoverModeAlpha> entry = (Map.Entry) iter.next();
                rightIcons.addView(entry.getValue());
            }
        }

        // Both title margins use the larger side so the title stays centred, e.g. 2 left icons and
        // 1 right icon at 56 px give 112 px on each side.
        int margin = Math.max(leftItemViews.size(), rightItemViews.size()) * iconSize;

        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        titleView.setLayoutParams(layoutParams);
    }


    private void onInflatedFragmentItemClick(MenuItem item, View view) {
        fragment.onOptionsItemSelected(item);
    }

    private void onActivityItemClick(MenuItem item, View view) {
        activity.onOptionsItemSelected(item);
    }
}
