/*
 * Holds the state of one ETA share: the session that owns the socket and timer, the share button,
 * the url and id returned by the service, and a sharing flag. The static accessors let
 * EtaLinkCreator read and write these fields from its callbacks. shareText opens the system
 * chooser. stopSharing sends a final status through the session only when an id is present.
 * Instances are built by the companion holder through EtaShareManagerFactory.
 */
package nl.talririx.managers.eta;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.models.types.TripStatus;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class EtaShareManager {
/**
 * Creates instances through EtaShareManagerFactory, so callers go through this holder instead of
 * the private constructor.
 */
public static final EtaShareManagerHolder companion = new EtaShareManagerHolder((byte)0);
public final EtaSharingSession session;
/**
 * Must be assigned before getShareEtaButton is called, which otherwise throws an
 * uninitialized-property exception.
 */
public NightmodeTextView shareEtaButton;

public String url;

/**
 * A null value means no share is active; stopSharing returns without doing anything in that case.
 */
public String etaId;
public boolean sharing = false;
public final Context context;

public final void shareText(String text) {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.SEND");
    intent.putExtra("android.intent.extra.TEXT", text);
    intent.putExtra("android.intent.extra.SUBJECT", this.context.getString(R.string.share_eta_subject));
    intent.setType("text/plain");
    Intent chooser;
    chooser = Intent.createChooser(intent, this.context.getString(R.string.share_eta_title));
    // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to work when context is not an Activity,
    // such as an application context.
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.context.startActivity(chooser, null);
}

public final void stopSharing (TripStatus reason) {
    Intrinsics.checkParameterIsNotNull(reason, "reason");
    String currentEtaId = this.etaId;
    if (currentEtaId == null) {
        return;
    } else {
        EtaSharingSession currentSession = this.session;
        currentEtaId = this.etaId;
        if (currentEtaId == null) {
            Intrinsics.throwNpe();
        }

        // The session emits the status, disconnects the socket and cancels the timer; etaId and
        // url keep their values afterwards.
        currentSession.updateSharingState(currentEtaId, reason);
        this.sharing = false;
        return;
    }
}

public static final String getEtaId(EtaShareManager manager) {
    return manager.etaId;
}

public static final void setUrl(EtaShareManager manager, String url) {
    manager.url = url;
}

public static final EtaSharingSession getSession(EtaShareManager manager) {
    return manager.session;
}

public static final void setEtaId(EtaShareManager manager, String etaId) {
    manager.etaId = etaId;
}

public static final NightmodeTextView getShareEtaButton(EtaShareManager manager) {
    NightmodeTextView button = manager.shareEtaButton;
    if (button == null) {
        Intrinsics.throwUninitializedPropertyAccessException("shareEtaButton");
    }
    return button;
}

public static final void share(EtaShareManager manager, String text) {
    manager.shareText(text);
}

public static final void showConnectionError(EtaShareManager manager) {
    Toast.makeText(manager.context, R.string.share_eta_connection_failed_title, Toast.LENGTH_LONG).show();
}

private EtaShareManager(Context context) {
    super();
    this.context = context;
    // The session is obtained through EtaSharingSession's companion holder rather than constructed
    // directly.
    this.session = EtaSharingSession.companion.getInstance(this.context);
}

// Entry point used by the factory; the marker argument is ignored
public EtaShareManager(Context context, byte marker) {
    this(context);
}
}
