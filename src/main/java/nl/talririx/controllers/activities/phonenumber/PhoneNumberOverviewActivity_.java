/*
 * Subclass that wires views through the AndroidAnnotations notifier. onCreate makes its own
 * OnViewChangedNotifier the current one while super.onCreate runs, so that this listener registers
 * with it, and then restores the previous notifier. Every setContentView overload then notifies
 * it, which runs onViewChanged. onViewChanged binds phoneNumberList, hooks up the close button and
 * fills the list. So the list is only built once a content view has been set.
 */
package nl.talririx.controllers.activities.phonenumber;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneNumberOverviewActivity_
    extends PhoneNumberOverviewActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap is scoped to super.onCreate, so listeners registered during creation attach to
        // this instance's notifier and not to an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored, and through the overridden setContentView it
        // triggers onViewChanged and so populateHelpdeskList.
        setContentView(R.layout.activity_phonenumber_overview);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Null when the layout has no helpdeskPhoneNumbers view; populateHelpdeskList adds buttons
        // to this field.
        phoneNumberList = ((LinearLayout) hasViews.internalFindViewById(R.id.helpdeskPhoneNumbers));
        View view_closeButton = hasViews.internalFindViewById(R.id.closeButton);
        // The close button is optional in the layout; without it, no listener is attached.
        if (view_closeButton != null) {
            view_closeButton.setOnClickListener(new PhoneNumberOverviewActivity_$1(this));
        }
        // Called after phoneNumberList is bound, on every content-view change.
        populateHelpdeskList();
    }

}
