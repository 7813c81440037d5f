/*
 * Shows a two-choice gender step in the profile-completion flow. onAttach loads the current
 * account, and onViewCreated wires the skip, male and female buttons and highlights the value
 * derived from account.getCount(). Each tap highlights the choice at once and then passes it to
 * account.loadById. A failed call restores the earlier highlight and shows an error dialog. The
 * main button advances to ProfileImageFragment, and views are looked up through a per-fragment
 * cache that onDestroyView empties.
 */
package nl.talririx.controllers.fragments.completeprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.dialogs.information.InformationDialog;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.types.Gender;
import nl.talririx.host.ItemInfo;
import nl.talririx.request.result.StringResultCallback;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class GenderFragment extends SingleInputFragment {

    /**
     * Set in onAttach and read in onViewCreated and in the save callback, so it must be non-null
     * by the time the view is created.
     */
    private ItemInfo account;
    /**
     * Maps a view id to the view found under the current root view. Entries are only valid while
     * that root view lives.
     */
    private HashMap viewCache;

    public GenderFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.account = AccountManagerBase.getCurrentAccount(context);
    }

    @Override
    public final NightmodeTextView getButton() {
        return (NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderButton);
    }

    @Override
    public final void onButtonClick() {
        AnalyticsKt.logEventWithParams("account - profiel - geslacht", new AnalyticsParam("skip", "false"));
        // Logs the same event as the skip button, but with skip=false, then replaces this step
        // with the image step.
        BaseFragment.replaceFragment$default(this, new ProfileImageFragment(), false, false, 14);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complete_profile_gender, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderSkip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnalyticsKt.logEventWithParams("account - profiel - geslacht", new AnalyticsParam("skip", "true"));
                startActivity(new Intent(getContext(), MainDrawerActivity.class));
                FragmentActivity activity = getActivity();
                if(activity != null) {
                    activity.finish();
                }

            }
        });
        ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderMale)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                setGender(Gender.MALE, true);
            }
        });
        ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderFemale)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                setGender(Gender.FEMALE, true);
            }
        });
        // Sets the initial highlight only, because save=false sends nothing. account.getCount() is
        // used as an index into Gender.getValues(), so it must fall within that array.
        this.setGender(Gender.getValues()[this.account.getCount()], false);
    }

    /**
     * The highlight comes first, so a tap shows at once without waiting for a response. Only
     * save=true passes gender - 1 to account.loadById; for example, Gender.MALE goes out as MALE -
     * 1, the same zero-based offset GenderMapping uses.
     */
    private final void setGender(int gender, boolean save) {
        this.highlightGender(gender);
        if(save) {
            this.account.loadById(gender - 1, new StringResultCallback() {
                @Override
                public void callback(boolean success, int responseCode, String rawContent) {
                    // On success nothing more is needed, because the highlight already shows the
                    // choice.
                    if(!success) {
                        // Without a view, findView returns null, so the highlight is only rolled
                        // back while a view exists. showSaveError does its own state checks.
                        if(getView() != null) {
                            setGender(Gender.getValues()[account.getCount()], false);
                        }
                        showSaveError();
                    }

                }
            });
        }

    }

    /**
     * gender is one-based: the value minus one indexes GenderMapping.genderIndexes, and the mapped
     * case picks the state. For FEMALE the entry is 2, so female is selected with white text and
     * male gets primaryButtonColor. Case 3 deselects both buttons. An entry left at 0 matches no
     * case and leaves the buttons unchanged.
     */
    private final void highlightGender(int gender) {
        switch (GenderMapping.genderIndexes[gender - 1]) {
            case 1:
                // The selected state and both day and night text colours are set together, so the
                // chosen button looks the same in either mode.
                NightmodeTextView view = (NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderMale);
                view.setSelected(true);
                view = (NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderFemale);
                view.setSelected(false);
                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderMale)).setDayTextColor(android.R.color.white);

                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderMale)).setNightTextColor(android.R.color.white);

                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderFemale)).setDayTextColor(R.color.primaryButtonColor);

                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderFemale)).setNightTextColor(R.color.primaryButtonColor);

                break;
            case 2:
                view = (NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderMale);
                view.setSelected(false);
                view = (NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderFemale);
                view.setSelected(true);


                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderMale)).setDayTextColor(R.color.primaryButtonColor);

                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderMale)).setNightTextColor(R.color.primaryButtonColor);

                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderFemale)).setDayTextColor(android.R.color.white);

                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderFemale)).setNightTextColor(android.R.color.white);

                break;
            case 3:
                view = (NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderMale);
                view.setSelected(false);
                view = (NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderFemale);
                view.setSelected(false);

                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderMale)).setDayTextColor(R.color.primaryButtonColor);

                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderMale)).setNightTextColor(R.color.primaryButtonColor);

                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderFemale)).setDayTextColor(R.color.primaryButtonColor);

                ((NightmodeTextView)this.findView(ViewIds.fragmentCompleteProfileGenderFemale)).setNightTextColor(R.color.primaryButtonColor);
        }

    }

    /**
     * Shows nothing unless the fragment is added and has a context, so a failure that arrives
     * after leaving the screen stays silent.
     */
    private final void showSaveError() {
        if(this.isAdded()) {
            Context context = this.getContext();
            if(context != null) {
                // The message is error_updating_user_field filled in with the localised gender
                // label.
                final InformationDialog dialog = new InformationDialog(context, getString(R.string.oops), getString(R.string.error_updating_user_field, getString(R.string.gender)), null);
                dialog.show();
            }

        }
    }

    /**
     * Looks up each id once under the current root view and caches the result. With no root view
     * it returns null and caches nothing. A lookup that finds nothing stores null, and because a
     * cached null counts as a miss, that id is searched again on the next call.
     */
    @Override
    public final View findView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            View foundView = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), foundView);
            view = foundView;
        }

        return view;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * This step has no text field, so the SingleInputFragment input hooks return null and the
     * button is always enabled.
     */
    @Override
    public final EditText getEditText() {
        return null;
    }

    @Override
    public final TextInputLayout getInputLayout() {
        return null;
    }

    @Override
    public final ImageView getClearIcon() {
        return null;
    }

    @Override
    public final boolean isButtonEnabled() {
        return true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied after the view is destroyed, so a recreated view never receives
        // views from the old layout.
        this.clearViewCache();
    }
}
