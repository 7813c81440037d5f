/*
 * Shows a full-screen dialog offering to connect the user's calendar. It keeps the Activity that
 * created it, because ConnectCalendarListener uses that activity for the permission request. The
 * layout and the two button listeners are set up in onCreate, so they exist only once the dialog
 * has been created.
 */
package nl.talririx.controllers.dialogs.whatsnew;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class WhatsNewCalendarDialog extends Dialog {
    final Activity activity;

    public WhatsNewCalendarDialog(Activity activity) {
        super(activity, R.style.Theme_Default_Dialog_Alert_FullScreen);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view must be set before the lookups, otherwise findViewById returns null and
        // the setOnClickListener calls throw.
        setContentView(R.layout.dialog_whats_new_calendar);
        ((NightmodeTextView) findViewById(ViewIds.closeButton)).setOnClickListener(new CloseButtonListener(this));
        ((TextView) findViewById(ViewIds.connectCalendarButton)).setOnClickListener(new ConnectCalendarListener(this));
    }
}
