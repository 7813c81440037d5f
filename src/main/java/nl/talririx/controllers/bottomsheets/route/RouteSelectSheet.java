/*
 * Shows a bottom sheet for one saved destination in one of four modes, chosen by sheetType. ROUTE
 * offers edit, delete and close. ROUTE_EDIT shows a text field for renaming. ROUTE_DELETE asks to
 * remove the favorite. ROUTE_HOME_WORK offers to clear a home or work entry. Both sheetType and
 * destination must be filled in before bindViews runs, which the subclass does from its arguments.
 * Switching mode never redraws the open sheet: showSheet dismisses it and opens a fresh one with
 * the same destination and the new type. Changes are written into the destination object and
 * reported through the listener, after which the sheet closes.
 */
package nl.talririx.controllers.bottomsheets.route;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.bottomsheets.base.BottomSheetBase;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.managers.shortcut.HomeWorkShortcuts;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.types.RouteAction;
import nl.talririx.util.KeyboardUtils;
import nl.talririx.util.RoutePlannerWidgetUpdater;
import nl.talririx.views.TriggerRunnableEditText;

public class RouteSelectSheet extends BottomSheetBase {

    /**
     * Defaults to ROUTE when no type is supplied; it is read only in bindViews, so changing it
     * later does not redraw the sheet.
     */
    protected RouteAction sheetType = RouteAction.ROUTE;
    /**
     * Must be non-null by the time bindViews runs, since every mode dereferences it; the rename
     * and removal handlers change its fields in place before passing it to the listener.
     */
    protected DestinationItem destination;
    /**
     * May stay null; every call on it is guarded, so edits then still change destination but
     * nobody is told.
     */
    private RouteSelectListener listener;

    private RelativeLayout popupLayout;
    private RelativeLayout popupInnerLayout;
    private LinearLayout mainLayout;

    private TextView licensePlateView;
    private TextView nameView;
    private TextView addressView;

    private TextView primaryButton;
    private TextView secondaryButton;
    private TextView tertiaryButton;

    private LinearLayout editContainer;
    private TriggerRunnableEditText editText;

    @Override
    public int getLayoutResId() {
        return R.layout.bottom_sheet_route_select;
    }

    @Override
    public void bindViews(View view) {
        popupLayout = view.findViewById(R.id.popup);
        popupInnerLayout = view.findViewById(R.id.popupInner);
        mainLayout = view.findViewById(R.id.mainView);
        licensePlateView = view.findViewById(R.id.licensePlateNumber);
        nameView = view.findViewById(R.id.nameWithMargin);
        addressView = view.findViewById(R.id.address);
        primaryButton = view.findViewById(R.id.button1);
        secondaryButton = view.findViewById(R.id.button2);
        tertiaryButton = view.findViewById(R.id.button3);
        editContainer = view.findViewById(R.id.editView);
        editText = view.findViewById(R.id.editText);

        // Each branch sets its own view visibilities and click handlers; any other RouteAction
        // value leaves the layout as inflated, with no handlers.
        switch (sheetType) {
            case ROUTE_EDIT:

                // INVISIBLE rather than GONE keeps the space these views take in the layout, while
                // only the edit field shows.
                mainLayout.setVisibility(View.INVISIBLE);
                licensePlateView.setVisibility(View.INVISIBLE);
                addressView.setVisibility(View.INVISIBLE);
                primaryButton.setVisibility(View.INVISIBLE);
                secondaryButton.setVisibility(View.INVISIBLE);
                tertiaryButton.setVisibility(View.INVISIBLE);
                editContainer.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);

                // Showing the keyboard waits 100 ms after binding; focusEditText checks editText
                // for null again when it runs.
                popupLayout.postDelayed(() -> focusEditText(), 100);

                // The field is prefilled with the current display name, and the cursor is placed
                // after its last character; a 5-character name puts the cursor at index 5.
                final String name = destination.getDisplayName(getContext());
                editText.setText(name);
                editText.setSelection(editText.length());

                secondaryButton.setOnClickListener(v -> onBackClicked(v));

                if (!editText.hasOnClickListeners()) {
                    editText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v,actionId,event));
                }
                // When the field runs backAction, onEditDone hides the keyboard and reopens ROUTE
                // mode without writing the typed text into destination.
                editText.backAction = () -> onEditDone();

                break;

            case ROUTE_DELETE:

                // primaryButton's visibility is not set in this branch, so it keeps whatever the
                // layout gives it; only secondary (remove) and tertiary (back to ROUTE) get
                // handlers.
                mainLayout.setVisibility(View.VISIBLE);
                licensePlateView.setVisibility(View.VISIBLE);
                addressView.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                tertiaryButton.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);

                licensePlateView.setText(destination.getLabel());
                addressView.setText(getContext().getString(R.string.route_edit_delete_destination_info));

                secondaryButton.setOnClickListener(v -> onRemoveFavoriteClicked(v));
                tertiaryButton.setOnClickListener(v -> onRouteClicked(v));

                break;

            case ROUTE_HOME_WORK:

                mainLayout.setVisibility(View.VISIBLE);
                licensePlateView.setVisibility(View.VISIBLE);
                addressView.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.VISIBLE);
                tertiaryButton.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);

                // Home/work mode titles the sheet with the display name instead of the label that
                // ROUTE and ROUTE_DELETE show.
                licensePlateView.setText(destination.getDisplayName(getContext()));
                addressView.setText(destination.address);

                secondaryButton.setOnClickListener(v -> onSaveFavoriteClicked(v));
                tertiaryButton.setOnClickListener(v -> onCancelClicked(v));

                break;

            case ROUTE:
                mainLayout.setVisibility(View.VISIBLE);
                licensePlateView.setVisibility(View.VISIBLE);
                addressView.setVisibility(View.VISIBLE);

                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                tertiaryButton.setVisibility(View.VISIBLE);

                editText.setVisibility(View.GONE);

                licensePlateView.setText(destination.getLabel());
                addressView.setText(destination.address);

                // Edit and Delete replace this sheet with a new one in the matching mode; Close
                // only dismisses.
                primaryButton.setOnClickListener(v -> onEditClicked(v));
                secondaryButton.setOnClickListener(v -> onDeleteClicked(v));
                tertiaryButton.setOnClickListener(v -> onCloseClicked(v));
                break;

            default:
                break;
        }
    }

    // Edit -> Delete View ---------------------------------------------------------------------------------------------------

    private void onEditClicked(View view) {
        showSheet(RouteAction.ROUTE_EDIT);
    }

    private void onDeleteClicked(View view) {
        showSheet(RouteAction.ROUTE_DELETE);
    }

    private void onCloseClicked(View view) {
        // dismissAllowingStateLoss lets the dismissal go ahead even after the activity has saved
        // its state.
        dismissAllowingStateLoss();
    }

    // Edit View -------------------------------------------------------------------------------------------------------------

    private void focusEditText() {
        if (editText != null) {
            KeyboardUtils.showKeyboard(editText);
        }
    }

    private void onBackClicked(View view) {
        showSheet(RouteAction.ROUTE);
    }

    /**
     * Runs on the keyboard's editor action. An empty field stores the current display name,
     * otherwise the typed text is stored, so clearing the field and pressing done keeps the old
     * name. Returning false reports the action as not consumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        KeyboardUtils.hideKeyboard(editText);

        if (TextUtils.isEmpty(editText.getText())) {
            destination.name = "" + destination.getDisplayName(getContext());
        } else {
            destination.name = "" + editText.getText();
        }

        // The listener receives the same destination object whose name was just set.
        if (listener != null) {
            listener.onDestinationSelected(destination);
        }
        dismissAllowingStateLoss();
        return false;
    }

    private void onEditDone() {
        KeyboardUtils.hideKeyboard(editText);
        showSheet(RouteAction.ROUTE);
    }

    // Delete View -----------------------------------------------------------------------------------------------------------

    private void onRemoveFavoriteClicked(View view) {
        // Removal resets the entry to a plain destination: not a favorite, named after its
        // address, type OTHER.
        destination.favorite = false;
        destination.name = destination.address;
        destination.type = DestinationType.OTHER;

        if (listener != null) {
            destination.type = DestinationType.OTHER;
            listener.onDestinationSelected(destination);
        }

        AnalyticsKt.logEvent("Route-FavorietVerwijderd");
        dismissAllowingStateLoss();
    }

    private void onRouteClicked(View view) {
        showSheet(RouteAction.ROUTE);
    }


    // Home/Work View --------------------------------------------------------------------------------------------------------

    private void onSaveFavoriteClicked(View view) {
        // Same reset as removal. Afterwards the home/work shortcuts are refreshed, and the route
        // planner widgets are updated with this destination.
        destination.favorite = false;
        destination.name = destination.address;
        destination.type = DestinationType.OTHER;

        if (listener != null) {
            listener.onDestinationSelected(destination);
        }

        HomeWorkShortcuts.INSTANCE.updateShortcuts(getContext());

        AnalyticsKt.logEvent("Route-FavorietVerwijderd");
        dismissAllowingStateLoss();

        RoutePlannerWidgetUpdater.updateRoutePlannerWidgets(getContext(),destination);
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Dismisses this sheet first, then opens a new sheet for the same destination in the given
     * mode. The listener is not part of the argument bundle, so it is set on the new sheet
     * directly.
     */
    private void showSheet(RouteAction type) {
        dismissAllowingStateLoss();

        RouteSelectSheet sheet = new RouteSelectSheetBuilder()
                .setSheetType(type)
                .setDestination(destination)
                .build();
        sheet.setListener(listener);
        sheet.showIfNotShowing(getActivity());
    }

    /**
     * Must be called before any handler fires, or the changes are made without notification.
     */
    public final void setListener(RouteSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
