/*
 * Personal data settings screen with two actions that email the flavor's support address.
 * onViewCreated attaches click listeners to the right-of-inspection and right-to-forgetfulness
 * rows, passing both this fragment and its root view. The listeners build the subject and body
 * from string resources and append the current account's user id text. sendForgetfulnessEmail is
 * shared by the direct click path and the confirmation callback. A lazily created id-to-view map
 * backs findCachedViewById and is emptied when the view is destroyed.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.host.ItemInfo;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.MailHelper;

/**
 * A simple {@link Fragment} subclass.
 */
public final class PersonalDataFragment extends BaseSettingsFragment {
    /**
     * Created on first lookup. If a view is not found, null is stored; because get then returns
     * null, that id is looked up again on the next call.
     */
    private HashMap<Integer, View> viewCache;

    // Gives the click listeners access to the user id text
    public static final String getUserIdTextOf(PersonalDataFragment fragment) {
        return fragment.getUserIdText();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_personal_data, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.rightOfInspection).setOnClickListener(new RightOfInspectionClickListener(this, view));

        view.findViewById(R.id.rightToForgetfulness).setOnClickListener(new RightToForgetfulnessClickListener(this, view));
    }

    private String getUserIdText() {
        // With no current account this returns an empty string, so email bodies end with just the
        // resource text.
        if (AccountManagerBase.getCurrentAccount(getContext()) != null) {
            ItemInfo account = AccountManagerBase.getCurrentAccount(getContext());
            // The account is fetched a second time, and its key fills the gdpr_user_id format; the
            // ternary passes null as the argument if that second fetch returns nothing.
            return getString(R.string.gdpr_user_id, account == null ? null : account.getKey());
        } else
            return "";
    }

    @Override
    public final String getTitle() {
        return getString(R.string.gdpr_personal_data);
    }

    public static final void sendForgetfulnessEmail(PersonalDataFragment fragment, Context context) {
        final String subject = fragment.getString(R.string.gdpr_right_to_forgetfulness);
        // The user id text is concatenated directly after the formatted forgetfulness text; no
        // separator is added here.
        final String body = fragment.getString(R.string.gdpr_right_to_forgetfulness_email, fragment.getString(R.string.app_name)) + fragment.getUserIdText();
        MailHelper.sendEmail(context, BuildFlavor.supportEmail(), subject, body);
    }

    @Override
    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            // Nothing is cached while the fragment has no view, so a later call made once the view
            // exists can still find it.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the map once the hierarchy is gone, so findCachedViewById cannot return views
        // from a destroyed layout.
        clearFindViewByIdCache();
    }

}
