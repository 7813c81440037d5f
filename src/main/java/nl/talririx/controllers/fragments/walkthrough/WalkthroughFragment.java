/*
 * Builds one walkthrough page from fragment arguments and shows it. The builder stores three
 * resource ids under keys that onCreate copies into the inherited fields. onCreateView inflates
 * the page layout, and onViewCreated fires the notifier. onViewChanged then looks up the icon,
 * title and text views and calls bindContent, so content is bound again each time the view is
 * recreated, and onDestroyView drops the view references so none outlive the view.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Intro fragment
 */
public final class WalkthroughFragment extends WalkthroughBaseFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that the listener registration below lands on
        // it, and the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        Bundle arguments = getArguments();
        // Each key is copied only if present, so a missing key leaves its field at 0.
        if (arguments != null) {
            if (arguments.containsKey("mIconRes")) {
                mIconRes = arguments.getInt("mIconRes");
            }
            if (arguments.containsKey("mTitleRes")) {
                mTitleRes = arguments.getInt("mTitleRes");
            }
            if (arguments.containsKey("mTextRes")) {
                mTextRes = arguments.getInt("mTextRes");
            }
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so lookups return
        // null.
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The page layout is inflated only when the superclass supplies no view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_touring_walkthrough, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        mIconView = null;
        mTitleView = null;
        mTextView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    public static WalkthroughFragmentBuilder builder() { return new WalkthroughFragmentBuilder(); }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        mIconView = (ImageView) hasViews.internalFindViewById(R.id.icon);
        mTitleView = (TextView) hasViews.internalFindViewById(R.id.title);
        mTextView = (TextView) hasViews.internalFindViewById(R.id.text);
        bindContent();
    }

}
