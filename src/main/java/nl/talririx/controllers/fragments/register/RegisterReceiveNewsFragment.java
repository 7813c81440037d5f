/*
 * Final registration step, where the user can opt in to a newsletter and promotions and then
 * submits the account request. onCreate copies the registration details from the fragment
 * arguments. onViewCreated connects the continue button to an asynchronous account-service
 * request, whose callback restores the button and then either moves to AccountCreatedFragment or
 * shows an error. The two checkboxes write their preferences as soon as they change. Views are
 * looked up through findView, which caches them by id, and onDestroyView clears that cache.
 */
package nl.talririx.controllers.fragments.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import be.landeto.touringmobilis.R;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.request.action.ResultCallback;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.account.PartnerAccountService;
import nl.talririx.models.types.LoginResult;
import nl.talririx.util.AppPreferences;
import nl.talririx.account.AccountManager;
import nl.talririx.views.nightmode.NightmodeCheckBox;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class RegisterReceiveNewsFragment extends BaseFragment {
    /**
     * One shared tag instance, created when the class is initialized.
     */
    public static final PrivateConstructorTag MARKER = new PrivateConstructorTag((byte) 0);
    /**
     * Maps a view id to the View found for it. findView creates the map lazily, and clearViewCache
     * empties it.
     */
    private HashMap _$_findViewCache;
    private String phoneNumber;
    private String email;
    private String password;
    private String countryPrefix;
    private String firstName;
    private String lastName;

    /**
     * Static accessors through which the anonymous listeners below read the private registration
     * fields.
     */
    public static final String getEmail(RegisterReceiveNewsFragment fragment) {
        return fragment.email;
    }

    public static final String getPassword(RegisterReceiveNewsFragment fragment) {
        return fragment.password;
    }

    public static final String getFirstName(RegisterReceiveNewsFragment fragment) {
        return fragment.firstName;
    }

    public static final String getLastName(RegisterReceiveNewsFragment fragment) {
        return fragment.lastName;
    }

    public static final String getCountryPrefix(RegisterReceiveNewsFragment fragment) {
        return fragment.countryPrefix;
    }

    public static final String getPhoneNumber(RegisterReceiveNewsFragment fragment) {
        return fragment.phoneNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without an arguments bundle, all six fields stay null. With a bundle, a missing key
        // becomes "". The name keys carry an ARG_ prefix and the other four do not, so callers
        // must use these exact strings.
        if (bundle != null) {
            phoneNumber = bundle.getString("REGISTER_PHONE_NUMBER", "");
            email = bundle.getString("REGISTER_EMAIL", "");
            password = bundle.getString("REGISTER_PASSWORD", "");
            countryPrefix = bundle.getString("REGISTER_COUNTRY_PREFIX", "");
            firstName = bundle.getString("ARG_REGISTER_FIRST_NAME", "");
            lastName = bundle.getString("ARG_REGISTER_LAST_NAME", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_receive_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((NightmodeTextView) findView(ViewIds.fragmentRegisterReceiveNewsContinueButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The progress indicator is shown before the request starts, so the button's label
                // is hidden while the request is in flight.
                setLoading(RegisterReceiveNewsFragment.this, true);
                // The phone number is sent as a one-element list that joins prefix and number; for
                // example, "+31" and "612345678" become "+31612345678".
                AccountManagerBase.getAccountService(RegisterReceiveNewsFragment.this.getContext()).sendRequest(getEmail(RegisterReceiveNewsFragment.this), getPassword(RegisterReceiveNewsFragment.this), PartnerAccountService.buildRegisterBundle(getFirstName(RegisterReceiveNewsFragment.this), getLastName(RegisterReceiveNewsFragment.this), new ArrayList<String>((Collection) CollectionsKt.listOf(getCountryPrefix(RegisterReceiveNewsFragment.this) + getPhoneNumber(RegisterReceiveNewsFragment.this)))), new ResultCallback() {
                    @Override
                    public final void callback(boolean status, int errorCode) {
                        // The callback can arrive after the fragment has been removed, and this
                        // check skips all UI work in that case.
                        if (!isAdded()) {
                            return;
                        }
                        setLoading(RegisterReceiveNewsFragment.this, false);

                        if (status) {
                            // On success, the fragment is replaced with AccountCreatedFragment,
                            // and no analytics event is logged here.
                            BaseFragment.replaceFragment$default(RegisterReceiveNewsFragment.this, new AccountCreatedFragment(), false, true, 8);
                            return;
                        }
                        // Error code 101 is reported as an email already in use. Every other
                        // failure, whatever its code, is reported as a failed registration.
                        if (errorCode == 101) {
                            AnalyticsKt.logEventWithParams("register - action - register failed ", new AnalyticsParam("Reason", "Email is already in use"));
                            AccountManager.showAccountError(RegisterReceiveNewsFragment.this.getContext(), LoginResult.ERROR_EMAIL_IN_USE);
                            return;
                        }
                        AnalyticsKt.logEventWithParams("register - action - register failed ", new AnalyticsParam("Reason", "Parse registration failed"));
                        AccountManager.showAccountError(RegisterReceiveNewsFragment.this.getContext(), LoginResult.ERROR_PARSE_REGISTER_FAILED);
                    }
                });
            }
        });
        NightmodeCheckBox checkBox = (NightmodeCheckBox) findView(ViewIds.fragmentRegisterReceiveNewsToggle);
        // Both checkbox labels are formatted with the app name.
        checkBox.setText(getString(R.string.register_newsletter, getString(R.string.app_name)));
        checkBox = (NightmodeCheckBox) findView(ViewIds.fragmentRegisterReceiveNewsPromoToggle);
        checkBox.setText(getString(R.string.register_promo, getString(R.string.app_name)));


        ((NightmodeCheckBox) findView(ViewIds.fragmentRegisterReceiveNewsToggle)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
                AppPreferences.setBoolean(RegisterReceiveNewsFragment.this.getContext(), AppPreferences.touringGdprNewsletter, isChecked);
            }
        });

        ((NightmodeCheckBox) findView(ViewIds.fragmentRegisterReceiveNewsPromoToggle)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Stores the promotions opt-in under its own preference key, in the same way as
                // the newsletter toggle.
                AppPreferences.setBoolean(RegisterReceiveNewsFragment.this.getContext(), AppPreferences.touringGdprPromo, isChecked);
            }
        });
    }

    // Swaps the continue button's text for a progress indicator while registering.
    public static final void setLoading(RegisterReceiveNewsFragment fragment, boolean isLoading) {
        // When true, the progress bar is shown and the button text is blanked. When false, the
        // progress bar is set to GONE and the create_account label comes back.
        if (isLoading) {
            ProgressBar progressBar = (ProgressBar) fragment.findView(ViewIds.fragmentRegisterReceiveNewsContinueButtonProgress);
            progressBar.setVisibility(View.VISIBLE);
            NightmodeTextView textView = (NightmodeTextView) fragment.findView(ViewIds.fragmentRegisterReceiveNewsContinueButton);
            textView.setText("");
            return;
        }
        ProgressBar progressBar = (ProgressBar) fragment.findView(ViewIds.fragmentRegisterReceiveNewsContinueButtonProgress);
        progressBar.setVisibility(View.GONE);
        NightmodeTextView textView = (NightmodeTextView) fragment.findView(ViewIds.fragmentRegisterReceiveNewsContinueButton);
        textView.setText(fragment.getString(R.string.create_account));
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public View findView(int id) {
        // The cache map is created on first use.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        // On a cache miss, the id is looked up under the root view. Without a root view, null is
        // returned and nothing is cached. A null lookup result is cached, but because get then
        // returns null, the next call searches again.
        if (view == null) {
            View v = getView();
            if (v == null) return null;
            view = v.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // If findView was never called, there is no cache and nothing to clear.
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared when the view is destroyed, so a recreated view does not get Views
        // from the old layout.
        clearViewCache();
    }
}
