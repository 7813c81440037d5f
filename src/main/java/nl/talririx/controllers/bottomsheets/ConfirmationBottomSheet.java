/*
 * Shows a confirmation sheet whose title, button labels and button actions come from public fields
 * set before it is shown. BottomSheetBase.setupDialog inflates bottom_sheet_confirmation and calls
 * bindViews, which copies each non-null field onto the views. The negative flag picks which of two
 * primary buttons is looked up and made visible. Clicks go through PrimaryClickListener and
 * SecondaryClickListener, which hand this sheet to the callback so it can call setLoading or
 * dismiss. Fields changed after bindViews has run are not applied again.
 */
package nl.talririx.controllers.bottomsheets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.HashMap;

import nl.talririx.controllers.bottomsheets.base.BottomSheetBase;
import nl.talririx.views.LoaderButton;

public final class ConfirmationBottomSheet extends BottomSheetBase {

    private HashMap _$_findViewCache;
    
    /**
     * String resource ids; null skips setting that text.
     */
    public Integer primaryTextResId;
    public Integer secondaryTextResId;
    
    /**
     * Invoked with this sheet on click; when null, bindViews sets no click listener on that
     * button.
     */
    public Function1<? super ConfirmationBottomSheet, Unit> primaryCallback;
    public Function1<? super ConfirmationBottomSheet, Unit> secondaryCallback;
    
    public Integer titleResId;
    
    /**
     * true selects R.id.primaryButtonNegative and false selects R.id.primaryButtonPositive as the
     * primary button.
     */
    public boolean negative;

    private LoaderButton primaryButton;

    /**
     * Does nothing until bindViews has found a primary button, so calls made before the sheet is
     * set up are lost.
     */
    public final void setLoading(boolean loading) {
        if(primaryButton!=null){
            primaryButton.setLoading(loading);
        }
    }

    @Override
    public final void bindViews(View content) {

        // Only the chosen primary button is made visible; a null content view leaves both buttons
        // null and every step below skipped.
        primaryButton = content == null ? null : content.findViewById(
                negative ? R.id.primaryButtonNegative : R.id.primaryButtonPositive
        );

        if(primaryButton!=null)
            primaryButton.setVisibility(View.VISIBLE);

        TextView secondaryButton;
        secondaryButton = content == null ? null : content.findViewById(R.id.secondaryButton);

        Integer titleResId = this.titleResId;

        if (titleResId != null) {
            
            int runStringResId = titleResId.intValue();

            if (content != null) {

                TextView textView;
                textView = content.findViewById(R.id.txtTitle);

                if (textView != null) {
                    Context context = ConfirmationBottomSheet.this.getContext();
                    // Falls back to null text when the fragment has no Context.
                    textView.setText(context != null ? context.getString(runStringResId) : null);
                }
            }
        }
        
        Integer primaryTextResId = this.primaryTextResId;

        if (primaryTextResId != null) {
            
            int runStringResId = primaryTextResId.intValue();

            if (primaryButton != null) {

                String text;
                // The text is resolved through the button's own Context, so unlike the title it
                // needs no fragment Context. It is stored in primaryButton.text and also pushed to
                // its inner button.
                text = primaryButton.getContext().getString(runStringResId);

                primaryButton.text = text;

                primaryButton.button.setText(primaryButton.text);
            }
        }

        final Function1 primaryCallback = this.primaryCallback;

        if (primaryCallback != null) {

            if (primaryButton != null) {

                // The callback receives this sheet, not the clicked view.
                primaryButton.setOnClickListener(
                        new PrimaryClickListener(primaryCallback, this)
                );
            }
        }

        Integer secondaryTextResId = this.secondaryTextResId;

        if(secondaryTextResId!=null) {
            
            int resId = secondaryTextResId.intValue();

            if(secondaryButton!=null) {
                Context context = ConfirmationBottomSheet.this.getContext();

                String text = context != null ? context.getString(resId) : null;
                secondaryButton.setText(text);
            }
        }

        final Function1 secondaryCallback = this.secondaryCallback;

        if (secondaryCallback != null) {

            final TextView textView = secondaryButton;

            if(textView!=null){

                textView.setOnClickListener(
                        new SecondaryClickListener(secondaryCallback, this, textView)
                );
            }
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.bottom_sheet_confirmation;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
}
