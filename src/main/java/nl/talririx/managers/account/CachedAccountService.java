package nl.talririx.managers.account;

import android.content.Context;

public final class CachedAccountService extends AccountService {
    private Context appContext;
    private static CachedAccountService instance;

    private CachedAccountService(Context context) {
        this.appContext = context;
    }

    /**
     * Same lazy singleton pattern as AppAccountManager; setUp runs once, right after construction.
     */
    public static CachedAccountService getInstance(Context context) {
        if (instance == null) {
            org.androidannotations.api.b.c_2 previous = org.androidannotations.api.b.c_2.a((org.androidannotations.api.b.c_2) null);
            instance = new CachedAccountService(context.getApplicationContext());
            instance.setUp();
            org.androidannotations.api.b.c_2.a(previous);
        }

        return instance;
    }

    /**
     * context must be set before refreshUser, which loads any user Parse already has signed in.
     */
    private void setUp() {
        this.context = this.appContext;
        refreshUser();
    }

}
