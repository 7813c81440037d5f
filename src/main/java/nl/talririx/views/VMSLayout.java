/*
 * Horizontal layout that shows the nearest VMS sign chain as equal-width cells, each an icon or
 * its speed text, and hides itself when there is nothing to show. Only in the cits internal build,
 * while the layout is attached, each getBus25M event runs SignsUpdateCallback, passed with the
 * computation scheduler. That callback fetches the nearest portal's chain, stores it through
 * setSigns when it has changed, and posts renderSigns back to this view. Detaching drops the
 * subscription.
 */
package nl.talririx.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.Map;
import java.util.Set;

import nl.talririx.fmcore.models.data.cits.CitsVMSSign;
import nl.talririx.fmcore.models.navigation.RoadSignType;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.models.data.vmssign.VmsSignChain;
import nl.talririx.util.BuildFlavor;
import rx.schedulers.Schedulers;
import org.jetbrains.anko.DimensionsKt;

/**
 * Row of VMS signs, each shown as an icon or as its speed text.
 */
public final class VMSLayout extends LinearLayout {
    public VMSLayout(Context context) {
        // Mask 2 makes the four-argument constructor pass a null AttributeSet.
        this(context, null, 2, null);
    }

    public VMSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Starts GONE; renderSigns makes it visible only when the chain has at least one sign.
        setVisibility(View.GONE);
        setBackgroundColor(ContextCompat.getColor(context, R.color.nightmodeBlack));
    }

    public VMSLayout(Context context, AttributeSet attrs, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs);
    }

    /**
     * These static accessors let SignsUpdateCallback read and write the private signs field that
     * it uses to detect changes.
     */
    public static final VmsSignChain getSigns(VMSLayout layout) {
        return layout.signs;
    }

    public static final void setSigns(VMSLayout layout, VmsSignChain signs) {
        layout.signs = signs;
    }

    public static final void renderSigns(VMSLayout VMSLayout, VmsSignChain vmsSignChain) {
        // All cells are rebuilt from scratch on every render, so cells from an earlier chain are
        // never left behind.
        VMSLayout.removeAllViews();
        // A null chain or a chain with no signs leaves the layout empty and hidden.
        if (vmsSignChain == null || vmsSignChain.vmsSigns.isEmpty()) {
            VMSLayout.setVisibility(View.GONE);
            return;
        }
        // The weight sum equals the sign count, and each cell has width 0 and weight 1. For
        // example, three signs each take a third of the row.
        VMSLayout.setWeightSum((float) vmsSignChain.vmsSigns.size());
        // Cells are added in the map's entrySet iteration order, which therefore sets their
        // left-to-right order.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) vmsSignChain.vmsSigns).entrySet()) {
            RoadSignType type2 = ((CitsVMSSign) entry.getValue()).getType2();
            View textView;
            LayoutParams layoutParams;
            // A type value other than -1 is used as a drawable resource id. A value of -1 falls
            // back to showing the sign's speed limit in kph as text.
            if (type2.value != -1) {
                ImageView imageView = new ImageView(VMSLayout.getContext());
                imageView.setImageResource(type2.value);
                textView = imageView;
                // Applies 16dp of padding on every side, converted to pixels with Anko's dip
                // helper.
                imageView.setPadding(DimensionsKt.dip(textView.getContext(), 16),
                        DimensionsKt.dip(textView.getContext(), 16),
                        DimensionsKt.dip(textView.getContext(), 16),
                        DimensionsKt.dip(textView.getContext(), 16));
                // Height -1 is MATCH_PARENT, so each cell fills the row's height.
                LayoutParams layoutParams2 = new LayoutParams(0, -1, 1.0f);
                imageView.setLayoutParams(layoutParams2);
            } else {
                TextView textView2 = new TextView(VMSLayout.getContext());
                textView2.setText(String.valueOf(((CitsVMSSign) entry.getValue()).getSpeedLimitKph()));
                textView2.setTextColor(Color.WHITE);
                // Uniform autosizing needs API 26 (O) or later; older versions get a fixed text
                // size of 14sp.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    textView2.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                } else {
                    textView2.setTextSize(14);
                }
                textView2.setGravity(Gravity.CENTER);
                textView = textView2;
                textView2.setPadding(DimensionsKt.dip(textView.getContext(), 16),
                        DimensionsKt.dip(textView.getContext(), 16),
                        DimensionsKt.dip(textView.getContext(), 16),
                        DimensionsKt.dip(textView.getContext(), 16));
                layoutParams = new LayoutParams(0, -1, 1.0f);
                textView2.setLayoutParams(layoutParams);
            }
            VMSLayout.addView(textView);
        }
        VMSLayout.setVisibility(VISIBLE);
    }

    private VmsSignChain signs;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Outside the cits internal build this layout makes no subscription, so it fetches no
        // signs by itself.
        if (BuildFlavor.isCitsInternal()) {
            subscriptions.track(
                    LocationBuses.getBus25M()
                            .subscribe(new SignsUpdateCallback(this), Schedulers.computation())
            );
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Stops further sign updates; the stored chain and the cells already rendered stay in
        // place.
        subscriptions.unsubscribeAll();
        super.onDetachedFromWindow();
    }

    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
}
