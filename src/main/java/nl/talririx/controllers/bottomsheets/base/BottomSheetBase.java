/*
 * Base for bottom sheet dialogs: subclasses supply a layout id and a bindViews hook, and
 * setupDialog inflates that layout, binds it, removes the container background and wires up
 * behavior, orientation and show handling. The last orientation is saved in the instance state and
 * compared on each setup, so a sheet recreated after a rotation dismisses itself as soon as it is
 * shown. A showing flag, set in showIfNotShowing and cleared in onDismiss, keeps the same instance
 * from being shown twice, and onDismiss then notifies any DismissCallback.
 */
package nl.talririx.controllers.bottomsheets.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.util.ScreenUtils;

public abstract class BottomSheetBase extends BottomSheetDialogFragment {

    private static final String TAG = "a";

    private DismissCallback dismissCallback;
    /**
     * 0 means no orientation recorded yet; otherwise it holds Configuration.ORIENTATION_PORTRAIT
     * or ORIENTATION_LANDSCAPE.
     */
    private int orientation = 0;
    private boolean rotated = false;
    private boolean showing = false;

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        final View content = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        dialog.setContentView(content);
        // bindViews runs right after setContentView, before the background, dim and behavior setup
        // below.
        bindViews(content);

        FrameLayout bottomSheetContainer = dialog.findViewById(R.id.design_bottom_sheet);
        // The dialog must contain the design_bottom_sheet container, or this line throws.
        bottomSheetContainer.setBackground(null);

        // A subclass overrides shouldDim to return false to remove the darkened backdrop.
        if(!shouldDim() && dialog.getWindow()!=null){
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetContainer);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public final void onStateChanged(View sheet, int state) {
                // The sheet dismisses itself when the behavior reports state 4 or 5 rather than
                // staying in that state.
                if (state == 4 || state == 5) {
                    dismiss();
                }
            }

            @Override
            public final void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        int newOrientation = OrientationUtils.isPortrait(getContext())?
                Configuration.ORIENTATION_PORTRAIT :
                Configuration.ORIENTATION_LANDSCAPE;

        // Example: a sheet is shown in portrait, its state is saved, and it is recreated in
        // landscape. onCreate restores portrait, newOrientation is landscape, rotated becomes true
        // and onShow dismisses it. On the first setup (orientation 0) in landscape, a layout
        // listener adjusts the height instead.
        if(orientation!=0) {
            if(newOrientation!=orientation) {
                rotated = true;
            }
        } else if(newOrientation == Configuration.ORIENTATION_LANDSCAPE){
            // The listener is never removed, so adjustHeight runs on every global layout pass of
            // the content.
            content.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustHeight(behavior, content));
        }

        orientation = newOrientation;
        dialog.setOnShowListener((di)->onShow(di));
    }

    /**
     * Sets the peek height to 0. If the content holds a view with android.R.id.content, it sets
     * that view's layout height to WRAP_CONTENT in portrait or to the full screen height
     * otherwise.
     */
    private void adjustHeight(BottomSheetBehavior behavior, View content) {
        behavior.setPeekHeight(0);
        if(content.findViewById(android.R.id.content)!=null) {
            if (OrientationUtils.isPortrait(getContext()))
                content.findViewById(android.R.id.content).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            else
                content.findViewById(android.R.id.content).getLayoutParams().height = ScreenUtils.getScreenHeight(getContext());
        }
    }

    private void onShow(DialogInterface di){
        // Uses the state-loss variant so the dismissal does not throw if the fragment's state has
        // already been saved.
        if(rotated)
            dismissAllowingStateLoss();
        else
            try{
                FrameLayout bottomSheetContainer;
                bottomSheetContainer = ((BottomSheetDialog) di).findViewById(R.id.design_bottom_sheet);
                // Opens the sheet fully. Any failure here, such as the dialog not being a
                // BottomSheetDialog, is swallowed and the sheet keeps its default state.
                BottomSheetBehavior.from(bottomSheetContainer).setState(BottomSheetBehavior.STATE_EXPANDED);
            }catch (Exception e){
                // Ignored
            }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the orientation written by onSaveInstanceState so setupDialog can detect a
        // rotation.
        if(savedInstanceState!=null && savedInstanceState.containsKey("orientation")){
            orientation = savedInstanceState.getInt("orientation");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){

        super.onSaveInstanceState(outState);

        outState.putInt("orientation", orientation);
    }

    public final void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    public abstract void bindViews(View content);

    public abstract int getLayoutResId();

    public final void showFromContext(Context context) {

        // Contexts that are not a FragmentActivity are ignored without error.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            showIfNotShowing(activity);
        }
    }

    public final void showIfNotShowing(FragmentActivity activity) {
        try {
            // The flag is set before show, so a second call before onDismiss does nothing. If show
            // throws, the flag is reset so a later call can try again.
            if (!showing) {
                showing = true;
                show(activity.getSupportFragmentManager(), TAG);
            }
        } catch (Exception e){
            showing = false;
        }
    }


    protected boolean shouldDim(){
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The flag is reset before the callback runs, so the callback may show this sheet again.
        showing = false;

        if(dismissCallback != null)
            dismissCallback.onDismissed();
    }
}
