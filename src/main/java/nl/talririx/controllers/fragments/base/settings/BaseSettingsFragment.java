package nl.talririx.controllers.fragments.base.settings;

import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;
import java.util.Map;

import nl.talririx.controllers.activities.settings.SettingsActivity;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.settings.SettingsScreenFragment;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.widget.sound.SoundSelectListener;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.models.types.SettingsFragmentFactory;

/**
 * Base class which every {@link nl.talririx.controllers.fragments.base.BaseFragment BaseFragment}
 * which represents a settings screen extends.
 *
 * @see nl.talririx.controllers.activities.settings.SettingsActivity
 * @see SettingsScreenFragment
 */
public abstract class BaseSettingsFragment extends BaseFragment {

    /**
     * The scrollView located in the root element of the fragment.
     * The scroll can be restored to the previous position based on the {@link #scrollPosition} value.
     */
    protected ScrollView scrollView;

    /**
     * Contains the scroll position of {@link #scrollView}.
     * This is used to restore the scroll position when the fragment gains focus.
     */
    private int scrollPosition = 0;

    /**
     * Container method which can be used to navigate to another fragment in the activity.
     * A new fragment is instantiated based on its type.
     *
     * @param type The type of fragment to instantiate and navigate to.
     */
    public final void navigateToFragment(int type) {
        BaseSettingsFragment fragment = SettingsFragmentFactory.createSettingsFragment(type);
        // Without an activity there is no fragment manager, so the navigation is skipped without
        // notice.
        if (getActivity() != null) {
            // Added to the back stack so Back returns to this screen. The animations are enter,
            // exit, pop enter and pop exit. commitAllowingStateLoss lets the commit run after
            // state is saved, but then it is not restored.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .setCustomAnimations(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left, R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right)
                    .replace(R.id.fragmentContainer, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Container method which can be used by its subclasses to apply a setting which uses the popup selection window.
     * Passes the current setting to display in the window.
     *
     * @param settingItem  The setting value to apply to the window.
     * @param changeFinish The callback to run when the selection window has closed.
     */
    protected final void applySetting(KeyedValue<String> settingItem, SoundSelectListener changeFinish) {
        if (getActivity() != null && getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getActivity()).showSoundPicker(settingItem, changeFinish);
        }
    }

    /**
     * Returns the current values of the setting in the {@link SettingsActivity parent activity}.
     *
     * @return the current setting values.
     */
    protected final Map<String, String> getSettingValues() {
        if (getActivity() != null && getActivity() instanceof SettingsActivity) {
            return ((SettingsActivity) getActivity()).getSoundEntries();
        }
        // Outside a SettingsActivity, callers get an empty map, never null.
        return new HashMap<>();
    }

    /**
     * Absolute title of the fragment. An activity can use this value to set the title of it's toolbar.
     *
     * @return The setting fragment title.
     */
    @Override
    public abstract String getTitle();

    /**
     * Method called by the subclass to register the {@link #scrollView} to this class.
     * The scrollView is used to persist the current scroll position, which can be restored when the fragment pauses and resumes.
     *
     * @param scrollView The subclass's scrollView.
     */
    public final void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Returns the drawer layout of the {@link nl.talririx.controllers.activities.settings.SettingsActivity settings activity}
     * which can be used by subclasses to execute specific behavior to it.
     *
     * @return the SettingsActivity's drawer.
     */
    public final DrawerLayout getDrawerLayout() {
        // Returns null when not hosted by a SettingsActivity, including when detached.
        return getActivity() instanceof SettingsActivity ?
                ((SettingsActivity) getActivity()).getDrawer() : null;
    }

    /**
     * Called when the activity hosting this fragment pauses.
     * This method remembers the scroll position of {@link #scrollView} for the case when the fragment resumes.
     * During the resume it will restore the scroll position.
     */
    @Override
    public void onPause() {
        // Save scroll position
        if (scrollView != null)
            scrollPosition = scrollView.getScrollY();
        else
            scrollPosition = 0;

        super.onPause();
    }

    /**
     * Called when the activity hosting this fragment resumes.
     * This method will call the {@link #restoreScrollPosition()} method to restore the scroll position of {@link #scrollView} as it was
     * before this fragment paused it's execution.
     * it will also update the {@link nl.talririx.controllers.activities.settings.SettingsActivity settings activity}'s toolbar title
     * to represent the absolute title value of this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Restore scroll position
        if (scrollView != null) {
            // Adds 50dp bottom padding, but only when the first child is a LinearLayout and this
            // is not a SettingsScreenFragment.
            if (scrollView.getChildAt(0) != null && scrollView.getChildAt(0) instanceof LinearLayout && !(this instanceof SettingsScreenFragment))
                scrollView.getChildAt(0).setPadding(0, 0, 0, DimensionUtils.dpToPx(50));
            // Posted so it runs after layout, including the new padding. ScrollView clamps
            // scrollTo to its content size, so scrolling before layout could lose the position.
            scrollView.post(this::restoreScrollPosition);
        }

        // Update the title (if an activity exists)
        String title = getTitle();
        if (getActivity() != null && getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getActivity()).setToolbarTitle(title);
        }
    }

    /**
     * Method is called by UI Handler thread to change the scroll position of {@link #scrollView}.
     */
    private void restoreScrollPosition() {
        // Restore scroll position
        scrollView.scrollTo(0, scrollPosition);
    }
}
