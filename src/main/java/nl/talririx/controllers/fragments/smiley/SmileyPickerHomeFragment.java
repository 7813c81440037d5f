/*
 * Binds the smiley picker screen's layout to inherited view fields. onCreate registers this
 * fragment with its own notifier, and onCreateView inflates the default layout when the parent
 * class returns no view. onViewCreated then fires the notifier, so onViewChanged looks up each
 * view by id and calls setupSmileyPicker. onDestroyView clears the root and the view fields, so
 * lookups return null until a new view is built.
 */
package nl.talririx.controllers.fragments.smiley;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmileyPickerHomeFragment extends SmileyStylePickerFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration on the next line
        // attaches to it, then the previous notifier is restored so later registrations elsewhere
        // do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup yields
        // null rather than failing.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A view supplied by the parent class takes precedence, and the default layout is inflated
        // only when it returns null. attachToRoot is false because the fragment manager adds the
        // returned view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_select_smiley_home, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Drops the root and every bound view so the destroyed hierarchy is not retained and later
        // lookups return null until the view is recreated.
        super.onDestroyView();
        rootView = null;
        menuItems = null;
        closeButton = null;
        subtitle = null;
        photoOverlay = null;
        continuePhotoButton = null;
        editPhotoButton = null;
        photo = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged through the notifier registered in onCreate; this runs after
        // super so the base class handles the new view first.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static SmileyPickerFragmentBuilder builder() {
        return new SmileyPickerFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup searches rootView, which onCreateView set earlier; an id missing from the
        // layout leaves its field null.
        menuItems = (RecyclerView) hasViews.internalFindViewById(R.id.menuItems);
        closeButton = (Button) hasViews.internalFindViewById(R.id.closeButton);
        subtitle = (TextView) hasViews.internalFindViewById(R.id.smileySubtitle);
        photoOverlay = hasViews.internalFindViewById(R.id.smileyPhotoOverlay);
        continuePhotoButton = hasViews.internalFindViewById(R.id.continueSmileyPhotoButton);
        editPhotoButton = hasViews.internalFindViewById(R.id.editSmileyPhotoButton);
        photo = (ImageView) hasViews.internalFindViewById(R.id.smileyPhoto);
        // Setup is called last so it can use every field bound above.
        setupSmileyPicker();
    }
}
