/*
 * Shows the opening screen of the parking walkthrough. It fills the description from a formatted
 * string resource that takes the app name as its only argument, then starts the confetti animation
 * in the layout. Views are fetched through findView, which caches findViewById results per id
 * until onDestroyView clears them.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.extensions.HtmlFormatter;
import nl.talririx.views.ConfettiLayout;

public final class WhatsNewIntroductionFragment extends BaseFragment {
    /**
     * Id-to-View cache used by findView, emptied in onDestroyView.
     */
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_parking_whats_new_introduction, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        TextView textView = (TextView) findView(ViewIds.descriptionTv);
        Context context = view.getContext();
        // Exactly one argument is passed, which fills the single placeholder the description
        // resource is formatted with.
        Object[] formatArgs = new Object[1];
        formatArgs[0] = getString(R.string.app_name);
        // The text is built through the HTML formatter rather than plain getString, so markup in
        // the resource can carry through to the shown text.
        textView.setText(HtmlFormatter.formatStringResource(context, R.string.parking_whatsnew_general_description, formatArgs));
        ((ConfettiLayout) findView(ViewIds.confettiLayout)).start();
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Null is returned without caching when the view does not exist.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // Ids missing from the layout cache null and are searched again on the next call.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing after teardown keeps destroyed views from being held by the cache.
        clearViewCache();
    }
}
