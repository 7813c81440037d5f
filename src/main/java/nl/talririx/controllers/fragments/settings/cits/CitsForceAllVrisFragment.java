/*
 * Concrete ForcedVriFragment that inflates its layout and binds the scroll view and the
 * multi-check layout through AndroidAnnotations view-change callbacks. onCreate registers this
 * fragment with its own notifier, onViewCreated fires that notifier, and onViewChanged looks up
 * the views and calls restoreScrollPosition. Because binding happens in onViewCreated, the fields
 * are set before the base class's onResume uses multiCheckLayout. onDestroyView clears them again.
 */
package nl.talririx.controllers.fragments.settings.cits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import nl.talririx.views.settings.SettingsMultiCheckLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CitsForceAllVrisFragment extends ForcedVriFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Register for view binding callbacks only while this fragment is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // replaceNotifier returns the notifier that was current before. It is put back after
        // super.onCreate, so later registrations elsewhere go to their own notifier and not to
        // this one.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // contentView is only set between onCreateView and onDestroyView, so lookups outside that
        // span return null.
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is. The layout is inflated only when the
        // superclass returns null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_settings_cits_force_all_vris, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        scrollView = null;
        multiCheckLayout = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    public static CitsForceAllVrisFragmentBuilder builder() {
        return new CitsForceAllVrisFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        multiCheckLayout = (SettingsMultiCheckLayout) hasViews.internalFindViewById(R.id.citsForceAllVRIs);
        restoreScrollPosition();
    }
}
