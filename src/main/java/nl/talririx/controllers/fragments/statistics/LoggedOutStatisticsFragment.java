/*
 * Shows the statistics screen for a user who is not logged in, with login, register and Facebook
 * buttons. onCreateView inflates the layout, and onViewCreated gives each button a listener that
 * holds this fragment so it can call back into it. setFacebookLoading swaps the Facebook button
 * between a spinner and its label. Every view access goes through findView, which fills an
 * id-to-view map from getView() on demand. onDestroyView empties that map, so a re-created view
 * starts with a fresh cache.
 */
package nl.talririx.controllers.fragments.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.views.nightmode.NightmodeProgressbar;
import nl.talririx.views.nightmode.NightmodeTextView;

/**
 * Logged-out statistics screen. It offers login, register and Facebook login buttons, and looks
 * views up through a per-fragment cache.
 */
public final class LoggedOutStatisticsFragment extends BaseFragment {
    // Shows a spinner instead of the button text while the Facebook login is running
    public static void setFacebookLoading(LoggedOutStatisticsFragment fragment, boolean loading) {
        // The true branch shows the progress bar and blanks the button label. The false branch
        // undoes both and puts the label back. Keep the two branches matched so the button never
        // stays empty.
        if (loading) {
            // The casts assume findView finds the view, so this must only run while the fragment's
            // view exists; repeated toggles reuse the cached references.
            NightmodeProgressbar progressBar = (NightmodeProgressbar) fragment.findView(ViewIds.statisticsLoginFacebookProgress);
            progressBar.setVisibility(View.VISIBLE);
            NightmodeTextView button = (NightmodeTextView) fragment.findView(ViewIds.statisticsLoginFacebookBtn);
            // The same loading flag goes to updateCompoundDrawables next, so the drawables follow
            // the same state as the text.
            button.setText("");
            ((NightmodeTextView) fragment.findView(ViewIds.statisticsLoginFacebookBtn)).updateCompoundDrawables(true);
            return;
        }
        NightmodeProgressbar progressBar = (NightmodeProgressbar) fragment.findView(ViewIds.statisticsLoginFacebookProgress);
        progressBar.setVisibility(View.GONE);
        NightmodeTextView button = (NightmodeTextView) fragment.findView(ViewIds.statisticsLoginFacebookBtn);
        // The label is read again from resources instead of being saved before loading, so
        // whatever text the button showed earlier is replaced by further_with_facebook.
        button.setText(fragment.getString(R.string.further_with_facebook));
        ((NightmodeTextView) fragment.findView(ViewIds.statisticsLoginFacebookBtn)).updateCompoundDrawables(false);
    }

    @Override
    public final String getTitle() {
        return this.getString(R.string.statistics);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_statistics_logged_out, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are attached here rather than in onCreateView because findView reads
        // getView(), which is only set once onCreateView has returned.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) this.findView(ViewIds.statisticsLoginBtn)).setOnClickListener(new LoginClickListener(this));
        ((TextView) this.findView(ViewIds.statisticsRegisterBtn)).setOnClickListener(new RegisterClickListener(this));
        ((NightmodeTextView) this.findView(ViewIds.statisticsLoginFacebookBtn)).setOnClickListener(new FacebookClickListener(this));
    }

    // Looks views up once and keeps them until the view is destroyed
    @Override
    public final View findView(int id) {
        // The map is created on first use, so this works before any view has been cached.
        if (this.viewCache == null) {
            // A raw map keyed by the int id, which is autoboxed to Integer on both get and put.
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);

        // A null lookup result is stored but reads back as null, so the id is looked up again on
        // the next call.
        if (view == null) {
            View root = this.getView();
            // Before onCreateView or after onDestroyView there is no root, so this returns null
            // and caches nothing.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        // The null check covers a view destroyed before any lookup, when findView never created
        // the map.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so a re-created view is never served views from the
        // old hierarchy.
        this.clearViewCache();
    }

    /**
     * Created on demand by findView and emptied, but not discarded, by clearViewCache.
     */
    private HashMap viewCache;
}
