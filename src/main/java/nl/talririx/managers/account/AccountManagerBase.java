package nl.talririx.managers.account;

import android.content.Context;

import nl.talririx.host.ActivityHost;
import nl.talririx.host.ItemInfo;
import nl.talririx.util.BuildFlavor;

public class AccountManagerBase {
    protected AccountService service;
    protected PartnerAccountService partnerService;
    protected Context context;

    /** Depending on the track we are in use the correct service */
    final ActivityHost getActiveService() {
        // Partner builds use the partner service. Every other build uses the service backed by
        // Parse users.
        if (BuildFlavor.isPartnerFlavor()) {
            return partnerService;
        }
        return service;
    }

    /** Depending on the track we are in use the correct service */
    public static ActivityHost getAccountService(Context context) {
        return AppAccountManager.getInstance(context).getActiveService();
    }

    /**
     * With the Parse service this is null while no user is loaded, so callers must handle null.
     */
    public static ItemInfo getCurrentAccount(Context context) {
        return AppAccountManager.getInstance(context).getActiveService().getItem();
    }

}
