/*
 * A map overlay card that shows one traffic report relative to the current location, how far away
 * it is, and, once the report has been passed, a prompt to confirm it. setReport stores a new
 * report, clears the distance tracking and returns the child views to their defaults through
 * resetViews. updateView fills in the icon and text for the report's type, then computes the
 * rounded distance on a background thread and posts the result to the UI thread, where
 * updateVerifyState chooses between the plain card and the verify panel. A yes or no answer goes
 * to ReportRater and switches to a thanks panel, and the alert service drops the report 8000 ms
 * later.
 */
package nl.talririx.views.alerts.v2.map;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FloatCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.DangerZone;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.fmcore.models.data.cits.CitsSpeedAdvice;
import nl.talririx.fmcore.models.data.cits.CitsWeather;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.models.data.reports.FlisterReport;
import nl.talririx.reportrating.ReportRater;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ValidationUtils;
import nl.talririx.views.CircleBackgroundImageView;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeLinearLayout;
import nl.talririx.views.nightmode.NightmodeRelativeLayout;
import nl.talririx.views.nightmode.NightmodeTextView;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;
import org.jetbrains.anko.DimensionsKt;

public final class MapAlertViewAhead extends RelativeLayout {

    /**
     * Only setReport replaces this with a reset; updateView reads it and hides the whole view
     * while it is null.
     */
    BaseReport report;

    /**
     * No setter is shown; updateView does nothing at all while this is null, not even hiding the
     * view.
     */
    Location location;

    /**
     * Rounded distance from the previous update, used to tell whether the report is now farther
     * away. The default of 0 is replaced by MAX_VALUE whenever setReport assigns a different
     * report.
     */
    private float lastDistance;

    /**
     * Smallest rounded distance seen for the current report; the verify panel may only appear
     * after this has dropped to 50 m or less.
     */
    private float minDistance = FloatCompanionObject.MAX_VALUE;

    /**
     * Elapsed-realtime moment the speed-cam rate button was tapped, or -1 when it hasn't been
     * tapped for the current report.
     */
    long rateClickTime = -1;

    /**
     * Both constructors inflate the same layout into this view; every id passed to findCachedView
     * below must exist in it, or the Intrinsics null checks throw.
     */
    public MapAlertViewAhead(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.view_alert_v2_map_ahead, this);
    }

    public MapAlertViewAhead(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_alert_v2_map_ahead, this);
    }

    /**
     * Intrinsics.areEqual is a null-safe equals, so passing the same report again keeps the
     * distance state, the verify progress and any thanks panel. Passing null after a report does
     * reset, but resetViews then stops before the verify setup.
     */
    public final void setReport(BaseReport value) {
        if (!Intrinsics.areEqual(this.report, value)) {
            report = value;
            // MAX_VALUE makes the first distance after a new report never count as "farther", so
            // the first update always shows the distance and never allows verification.
            lastDistance = FloatCompanionObject.MAX_VALUE;
            minDistance = FloatCompanionObject.MAX_VALUE;

            resetViews();
        }
    }

    /**
     * Called repeatedly without resetting views in between, so each branch sets only the elements
     * it needs and relies on resetViews, run when the report changes, for everything else.
     */
    public final void updateView() {
        // region Setup currentReport and currentLocation
        Location currentLocation = this.location;
        if (currentLocation == null) {
            return;
        }

        BaseReport currentReport = this.report;
        if (currentReport == null) {
            // Nothing in this method makes the view visible again, so once hidden it stays hidden
            // through later calls.
            this.setVisibility(View.GONE);
            return;
        }
        // endregion

        BaseReport r = currentReport;
        // Lane-closed reports show only their own icon and lane text, then fall through to the
        // distance step like the other types.
        if (r instanceof CitsLaneClosed) {
            // Setup elements
            NightmodeImageView laneClosedIcon = (NightmodeImageView) findCachedView(ViewIds.laneClosedIcon);
            Intrinsics.checkExpressionValueIsNotNull(laneClosedIcon, "laneClosedIcon");
            laneClosedIcon.setVisibility(View.VISIBLE);

            NightmodeTextView reportTitle = (NightmodeTextView) findCachedView(ViewIds.reportTitle);
            Intrinsics.checkExpressionValueIsNotNull(reportTitle, "reportTitle");

            CitsLaneClosed report = (CitsLaneClosed) r;
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            reportTitle.setText(report.laneDescription(context));
        } else if (r instanceof DangerZone) {
            // region Setup elements
            NightmodeTextView distanceTextView =
                    (NightmodeTextView) findCachedView(ViewIds.distanceTextView);
            Intrinsics.checkExpressionValueIsNotNull(distanceTextView, "distanceTextView");
            // Danger zones hide the distance, and the return skips the background distance step,
            // so updateVerifyState is never called and the verify panel never appears for them
            // from here.
            distanceTextView.setVisibility(View.GONE);

            CircleBackgroundImageView reportIcon =
                    (CircleBackgroundImageView) findCachedView(ViewIds.reportIcon);
            Intrinsics.checkExpressionValueIsNotNull(reportIcon, "reportIcon");
            reportIcon.setVisibility(View.VISIBLE);

            ((CircleBackgroundImageView) findCachedView(ViewIds.reportIcon)).setBackgroundColor(
                    ContextCompat.getColor(getContext(),
                            R.color.warning_color));
            ((CircleBackgroundImageView) findCachedView(ViewIds.reportIcon)).setImageResource(
                    R.drawable.icon_overige);

            NightmodeTextView reportTitle = (NightmodeTextView) findCachedView(ViewIds.reportTitle);
            Intrinsics.checkExpressionValueIsNotNull(reportTitle, "reportTitle");
            reportTitle.setText(getResources().getString(R.string.common_danger_zone));
            // endregion
            return;
        } else {
            // Reports for which isBaseReport holds get weather or speed-advice content; every
            // other report goes through the report-level branch below.
            if (CitsExtensionsKt.isBaseReport(r)) {
                boolean hasCitsElement = false;
                // Weather or speed advice
                {
                    TextView reportSubtitle = (TextView) findCachedView(ViewIds.reportSubtitle);
                    Intrinsics.checkExpressionValueIsNotNull(reportSubtitle, "reportSubtitle");
                    // The subtitle is made visible before the type is known; the weather and
                    // speed-advice branches then set its text.
                    reportSubtitle.setVisibility(View.VISIBLE);
                    if (CitsExtensionsKt.isWeather(r)) {
                        CircleBackgroundImageView reportIcon =
                                (CircleBackgroundImageView) findCachedView(ViewIds.reportIcon);
                        reportIcon.setVisibility(View.VISIBLE);

                        ImageView iconView = reportIcon;
                        CitsExtensionsKt.asWeather(r);
                        iconView.setImageDrawable(CitsWeather.getIcon2(reportIcon.getContext()));

                        NightmodeTextView reportTitle =
                                (NightmodeTextView) findCachedView(ViewIds.reportTitle);
                        Intrinsics.checkExpressionValueIsNotNull(reportTitle, "reportTitle");
                        reportTitle.setText(
                                CitsExtensionsKt.asWeather(r).getTypeTitle(getContext()));

                        TextView weatherSubtitle =
                                (TextView) findCachedView(ViewIds.reportSubtitle);
                        Intrinsics.checkExpressionValueIsNotNull(weatherSubtitle, "reportSubtitle");
                        CitsExtensionsKt.asWeather(r);
                        weatherSubtitle.setText(CitsWeather.getGenericTitle(getContext()));

                        hasCitsElement = true;
                    } else if (CitsExtensionsKt.isSpeedAdvice(r)) {
                        TextView speedAdviceSign =
                                (TextView) findCachedView(ViewIds.speedAdviceSign);
                        Intrinsics.checkExpressionValueIsNotNull(speedAdviceSign, "speedAdviceSign");
                        speedAdviceSign.setVisibility(View.VISIBLE);

                        TextView speedAdviceText =
                                (TextView) findCachedView(ViewIds.speedAdviceSign);
                        Intrinsics.checkExpressionValueIsNotNull(speedAdviceText, "speedAdviceSign");
                        // The advice value is shown as a plain number inside the sign, e.g. an
                        // advice of 80 kph shows "80".
                        speedAdviceText.setText(
                                String.valueOf(CitsExtensionsKt.asSpeedAdvice(r).getAdviceKph()));

                        NightmodeTextView reportTitle =
                                (NightmodeTextView) findCachedView(ViewIds.reportTitle);
                        Intrinsics.checkExpressionValueIsNotNull(reportTitle, "reportTitle");
                        CitsExtensionsKt.asSpeedAdvice(r);
                        reportTitle.setText(
                                CitsSpeedAdvice.getTrafficSignLabel(getContext()));

                        TextView speedAdviceSubtitle =
                                (TextView) findCachedView(ViewIds.reportSubtitle);
                        Intrinsics.checkExpressionValueIsNotNull(speedAdviceSubtitle, "reportSubtitle");
                        CitsExtensionsKt.asSpeedAdvice(r);
                        speedAdviceSubtitle.setText(
                                CitsSpeedAdvice.getTrafficLightLabel(getContext()));

                        hasCitsElement = true;
                    } else {
                        // nop
                    }

                    // Weather and speed-advice content shrinks the icon slot to 36 dp; resetViews
                    // restores 50 dp in portrait or 40 dp in landscape.
                    if (hasCitsElement) {
                        FrameLayout iconContainer =
                                (FrameLayout) findCachedView(ViewIds.iconContainer);
                        ViewGroup.LayoutParams layoutParams = iconContainer.getLayoutParams();
                        View iconContainerView = iconContainer;
                        layoutParams.width = DimensionsKt.dip(iconContainerView.getContext(), 36);

                        iconContainer.getLayoutParams().height =
                                DimensionsKt.dip(iconContainerView.getContext(), 36);
                        iconContainer.requestLayout();
                    }
                }

            } else {
                BaseReport reportElement = r;
                // A positive level is shown as a speed number in place of an icon; zero or less
                // falls back to the type icon on a background tinted by the report's priority.
                int maxSpeed = ReportHelpersKt.getReportLevel(reportElement);
                if (maxSpeed > 0) {
                    TextView reportMaxSpeed = (TextView) findCachedView(ViewIds.reportMaxSpeed);
                    Intrinsics.checkExpressionValueIsNotNull(reportMaxSpeed, "reportMaxSpeed");
                    reportMaxSpeed.setVisibility(View.VISIBLE);
                    TextView maxSpeedText =
                            (TextView) findCachedView(ViewIds.reportMaxSpeed);
                    Intrinsics.checkExpressionValueIsNotNull(maxSpeedText, "reportMaxSpeed");
                    maxSpeedText.setText(String.valueOf(maxSpeed));
                } else {
                    CircleBackgroundImageView reportIcon =
                            (CircleBackgroundImageView) findCachedView(ViewIds.reportIcon);
                    Intrinsics.checkExpressionValueIsNotNull(reportIcon, "reportIcon");
                    reportIcon.setVisibility(View.VISIBLE);
                    ((CircleBackgroundImageView) findCachedView(ViewIds.reportIcon)).setBackgroundColor(
                            ContextCompat.getColor(getContext(),
                                    r.getPriority()));
                    ((CircleBackgroundImageView) findCachedView(ViewIds.reportIcon)).setImageResource(
                            ReportHelpersKt.getReportIconRes(r));
                }

                // Label
                reportElement = r;
                // Flister reports use a smaller 22 dp title (resetViews sets 24) and pass "not
                // portrait" to getTitle, so the title may differ between orientations.
                if (reportElement instanceof FlisterReport) {
                    NightmodeTextView reportTitle =
                            (NightmodeTextView) findCachedView(ViewIds.reportTitle);
                    reportTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    FlisterReport report = (FlisterReport) reportElement;
                    Context context = reportTitle.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    reportTitle.setText(
                            report.getTitle(context,
                                    !OrientationUtils.isPortrait(reportTitle.getContext())));
                    // Description
                    if (report.hasDescription() && OrientationUtils.isPortrait(getContext())) {
                        TextView reportSubtitle =
                                (TextView) findCachedView(ViewIds.reportSubtitle);
                        reportSubtitle.setText(report.description);
                        reportSubtitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    NightmodeTextView reportTitle =
                            (NightmodeTextView) findCachedView(ViewIds.reportTitle);
                    Intrinsics.checkExpressionValueIsNotNull(reportTitle, "reportTitle");
                    Context context = getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    // The description text depends on whether the session mode maps to the United
                    // Kingdom.
                    reportTitle.setText(ReportHelpersKt.getReportDescription(
                            reportElement,
                            context,
                            Countries.isUnitedKingdom(SessionSettings.getMode())));
                }
            }
        }

        // Distance is calculated in the background, the views are updated on the UI thread
        AsyncKt.doAsync(this, new Function1() {
            // Runs off the UI thread; it only computes numbers and updates the distance fields,
            // and leaves all view changes to the uiThread block.
            @Override
            public final Object invoke(Object it) {
                AnkoAsyncContext receiver = (AnkoAsyncContext) it;
                Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
                final Ref.FloatRef distance = new Ref.FloatRef();
                // Location.distanceTo gives metres along the earth's surface between the two
                // points.
                distance.element = currentLocation.distanceTo(currentReport.getLocation());
                // Rounds to the nearest 25 m step, e.g. 137 m gives 5.48 steps, rounded to 5, so
                // 125 m, while 138 m gives 5.52, rounded to 6, so 150 m. Readings that round to
                // the same step compare equal and don't count as moving away.
                distance.element = Math.round(distance.element / 25.0f) * 25;

                // True when the report is farther than at the previous update, i.e. it is being
                // left behind; the distance text is then hidden.
                final boolean hideDistance =
                        distance.element > MapAlertViewAhead.getLastDistance(MapAlertViewAhead.this);
                // minDistance is read before this update can lower it. Trace with updates at 75,
                // 50 and 75 m: the third gives 75 > 50, so hideDistance is true, and the minimum
                // is already 50 ≤ 50, so canVerify is true.
                final boolean canVerify =
                        hideDistance && getMinDistance(MapAlertViewAhead.this) <= 50;

                // Stored after both comparisons, so the next update compares against this
                // distance.
                MapAlertViewAhead.setLastDistance(MapAlertViewAhead.this, distance.element);
                if (distance.element < getMinDistance(MapAlertViewAhead.this)) {
                    setMinDistance(MapAlertViewAhead.this, distance.element);
                }

                // Anko's uiThread runs the block on the main thread, where the child views may be
                // touched; the block receives the view itself as its argument.
                AsyncKt.uiThread(receiver, new Function1() {
                    @Override
                    public final Object invoke(Object it) {
                        Intrinsics.checkParameterIsNotNull((MapAlertViewAhead) it, "it");
                        NightmodeTextView distanceTextView = (NightmodeTextView) findCachedView(
                                ViewIds.distanceTextView);
                        // Shown with the formatted distance while approaching, or at a steady
                        // distance; hidden once moving away.
                        if (!hideDistance) {
                            distanceTextView.setVisibility(View.VISIBLE);
                            distanceTextView.setText(SpeedFormatter.formatDistance(distanceTextView.getContext(),
                                    distance.element));
                        } else {
                            distanceTextView.setVisibility(View.GONE);
                        }

                        // Runs after every distance update, so the verify panel can appear or
                        // disappear as the distance changes.
                        updateVerifyState(MapAlertViewAhead.this, currentReport, canVerify);
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Returns every element that updateView may change to its default, except the distance text,
     * whose visibility the background step sets on every update. It then sets up the verify panel
     * for the current report.
     */
    private void resetViews() {
        NightmodeRelativeLayout verifyContainer =
                (NightmodeRelativeLayout) findCachedView(ViewIds.verifyContainer);
        Intrinsics.checkExpressionValueIsNotNull(verifyContainer, "verifyContainer");
        verifyContainer.setVisibility(View.GONE);

        NightmodeLinearLayout thanksContainer =
                (NightmodeLinearLayout) findCachedView(ViewIds.thanksContainer);
        Intrinsics.checkExpressionValueIsNotNull(thanksContainer, "thanksContainer");
        thanksContainer.setVisibility(View.GONE);

        NightmodeRelativeLayout mapAhead =
                (NightmodeRelativeLayout) findCachedView(ViewIds.mapAhead);
        Intrinsics.checkExpressionValueIsNotNull(mapAhead, "mapAhead");
        mapAhead.setVisibility(View.VISIBLE);

        // Setup elements
        CircleBackgroundImageView reportIcon =
                (CircleBackgroundImageView) findCachedView(ViewIds.reportIcon);
        Intrinsics.checkExpressionValueIsNotNull(reportIcon, "reportIcon");
        reportIcon.setVisibility(View.GONE);

        TextView reportMaxSpeed = (TextView) findCachedView(ViewIds.reportMaxSpeed);
        Intrinsics.checkExpressionValueIsNotNull(reportMaxSpeed, "reportMaxSpeed");
        reportMaxSpeed.setVisibility(View.GONE);

        TextView speedAdviceSign = (TextView) findCachedView(ViewIds.speedAdviceSign);
        Intrinsics.checkExpressionValueIsNotNull(speedAdviceSign, "speedAdviceSign");
        speedAdviceSign.setVisibility(View.GONE);

        NightmodeImageView laneClosedIcon =
                (NightmodeImageView) findCachedView(ViewIds.laneClosedIcon);
        Intrinsics.checkExpressionValueIsNotNull(laneClosedIcon, "laneClosedIcon");
        laneClosedIcon.setVisibility(View.GONE);

        FrameLayout iconContainer = (FrameLayout) findCachedView(ViewIds.iconContainer);
        Intrinsics.checkExpressionValueIsNotNull(iconContainer, "iconContainer");
        // The icon slot is visible, but all of its icons start hidden; updateView shows the one
        // that fits the report.
        iconContainer.setVisibility(View.VISIBLE);

        TextView reportSubtitle = (TextView) findCachedView(ViewIds.reportSubtitle);
        Intrinsics.checkExpressionValueIsNotNull(reportSubtitle, "reportSubtitle");
        reportSubtitle.setVisibility(View.GONE);

        FrameLayout iconContainerWidth =
                (FrameLayout) findCachedView(ViewIds.iconContainer);
        Intrinsics.checkExpressionValueIsNotNull(iconContainerWidth, "iconContainer");
        // Portrait gets a 50 dp slot and landscape 40 dp; requestLayout below applies the changed
        // layout params.
        iconContainerWidth.getLayoutParams().width = OrientationUtils.isPortrait(getContext()) ?
                DimensionsKt.dip(getContext(), 50) :
                DimensionsKt.dip(getContext(), 40);
        FrameLayout iconContainerHeight =
                (FrameLayout) findCachedView(ViewIds.iconContainer);
        Intrinsics.checkExpressionValueIsNotNull(iconContainerHeight, "iconContainer");
        iconContainerHeight.getLayoutParams().height = OrientationUtils.isPortrait(getContext()) ?
                DimensionsKt.dip(getContext(), 50) :
                DimensionsKt.dip(getContext(), 40);
        ((FrameLayout) findCachedView(ViewIds.iconContainer)).requestLayout();

        TextView speedAdviceSignHidden =
                (TextView) findCachedView(ViewIds.speedAdviceSign);
        Intrinsics.checkExpressionValueIsNotNull(speedAdviceSignHidden, "speedAdviceSign");
        speedAdviceSignHidden.setVisibility(View.GONE);

        ((NightmodeTextView) findCachedView(ViewIds.reportTitle)).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                24);

        // region Setup the verify screen
        BaseReport currentReport = report;
        // Without a report there is no verify question to set, and rateClickTime keeps its
        // previous value.
        if (currentReport == null) {
            return;
        }

        NightmodeTextView verifyQuestion =
                (NightmodeTextView) findCachedView(ViewIds.verifyQuestion);
        Intrinsics.checkExpressionValueIsNotNull(verifyQuestion, "verifyQuestion");
        boolean isSpeedCam = currentReport instanceof SpeedCam;
        // Speed cams and speed traps get their own question; any other report type gets the
        // generic one.
        verifyQuestion.setText(isSpeedCam ?
                getContext().getString(R.string.common_speedcam_still_there) :
                currentReport instanceof SpeedTrap ?
                        getContext().getString(R.string.common_are_they_still_there) :
                        getContext().getString(R.string.common_klopt_dit));

        // Speed cams use two steps: a rate button first, which on tap records the time and reveals
        // the yes/no buttons.
        if (isSpeedCam) {
            Button rateButton = (Button) findCachedView(ViewIds.rateButton);
            Intrinsics.checkExpressionValueIsNotNull(rateButton, "rateButton");
            rateButton.setVisibility(View.VISIBLE);
            LinearLayout verifyButtons = (LinearLayout) findCachedView(ViewIds.verifyButtons);
            Intrinsics.checkExpressionValueIsNotNull(verifyButtons, "verifyButtons");
            verifyButtons.setVisibility(View.GONE);

            ((Button) findCachedView(ViewIds.rateButton)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // elapsedRealtime counts from boot and includes deep sleep, so it is
                            // not affected by changes to the wall clock.
                            rateClickTime = SystemClock.elapsedRealtime();
                            Button rateButtonView =
                                    (Button) findCachedView(ViewIds.rateButton);
                            Intrinsics.checkExpressionValueIsNotNull(rateButtonView, "rateButton");
                            rateButtonView.setVisibility(View.GONE);
                            LinearLayout verifyButtonsView =
                                    (LinearLayout) findCachedView(ViewIds.verifyButtons);
                            Intrinsics.checkExpressionValueIsNotNull(verifyButtonsView, "verifyButtons");
                            verifyButtonsView.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            // Other report types show the yes/no buttons at once.
            Button rateButton = (Button) findCachedView(ViewIds.rateButton);
            Intrinsics.checkExpressionValueIsNotNull(rateButton, "rateButton");
            rateButton.setVisibility(View.GONE);
            LinearLayout verifyButtons = (LinearLayout) findCachedView(ViewIds.verifyButtons);
            Intrinsics.checkExpressionValueIsNotNull(verifyButtons, "verifyButtons");
            verifyButtons.setVisibility(View.VISIBLE);
        }
        // endregion

        rateClickTime = -1;
    }

    /**
     * These static accessors take the view as a parameter; the background block in updateView
     * reads and writes the distance state through them.
     */
    public static final float getLastDistance(MapAlertViewAhead $this) {
        return $this.lastDistance;
    }

    public static final void setLastDistance(MapAlertViewAhead $this, float value) {
        $this.lastDistance = value;
    }

    public static final float getMinDistance(MapAlertViewAhead $this) {
        return $this.minDistance;
    }

    public static final void setMinDistance(MapAlertViewAhead $this, float value) {
        $this.minDistance = value;
    }

    /**
     * Chooses between the verify panel and the plain card, and wires the yes/no buttons to rate
     * the given report.
     */
    public static final void updateVerifyState(final MapAlertViewAhead $this,
                                               final BaseReport report,
                                               boolean canVerify) {
        // The panel appears only for reports with an alert, and only once canVerify holds, i.e.
        // the report is being left behind after coming within 50 m.
        boolean showVerify = ReportHelpersKt.hasReportAlert(report) && canVerify;
        // Once the report has been rated the thanks panel stays until the report changes.
        NightmodeLinearLayout thanksShown =
                (NightmodeLinearLayout) $this.findCachedView(ViewIds.thanksContainer);
        // The thanks panel is only hidden by resetViews, which runs when the report changes, so
        // later distance updates must not replace it.
        if (thanksShown != null && thanksShown.getVisibility() == View.VISIBLE) {
            return;
        }
        NightmodeRelativeLayout verifyContainer =
                (NightmodeRelativeLayout) $this.findCachedView(ViewIds.verifyContainer);
        Intrinsics.checkExpressionValueIsNotNull(verifyContainer, "verifyContainer");
        // The verify panel and the plain card replace each other; exactly one of them is visible
        // after this step.
        verifyContainer.setVisibility(showVerify ? View.VISIBLE : View.GONE);
        NightmodeRelativeLayout mapAhead =
                (NightmodeRelativeLayout) $this.findCachedView(ViewIds.mapAhead);
        Intrinsics.checkExpressionValueIsNotNull(mapAhead, "mapAhead");
        mapAhead.setVisibility(showVerify ? View.GONE : View.VISIBLE);

        ((ImageButton) $this.findCachedView(ViewIds.verifyYesButton)).setOnClickListener(
                new OnClickListener() {
                    // The listeners are set again on every update, replacing the previous ones;
                    // each captures the report passed in, so a tap rates the report from the most
                    // recent update.
                    @Override
                    public final void onClick(View view) {
                        // true records the report as confirmed.
                        new ReportRater().rate($this.getContext(), report, true);
                        showThanksMessage($this);
                    }
                });
        ((ImageButton) $this.findCachedView(ViewIds.verifyNoButton)).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // false records the report as no longer present.
                        new ReportRater().rate($this.getContext(), report, false);
                        showThanksMessage($this);
                    }
                });
    }

    /**
     * Swaps the card for the thanks panel and schedules the report's removal from the alert
     * service.
     */
    public static final void showThanksMessage(final MapAlertViewAhead $this) {
        // Only in the Christmas period and outside the Touring flavor is the title replaced;
        // otherwise it keeps whatever text it already has.
        if (BuildFlavor.isChristmasPeriod() && !BuildFlavor.isTouring()) {
            NightmodeTextView thanksTitle =
                    (NightmodeTextView) $this.findCachedView(ViewIds.thanksTitle);
            Intrinsics.checkExpressionValueIsNotNull(thanksTitle, "thanksTitle");
            thanksTitle.setText($this.getContext().getString(R.string.christmas_ho_ho_hoppa));
        }
        NightmodeTextView thanksMessage =
                (NightmodeTextView) $this.findCachedView(ViewIds.thanksMessage);
        Intrinsics.checkExpressionValueIsNotNull(thanksMessage, "thanksMessage");
        // The message text comes from ValidationUtils, using this view's context.
        thanksMessage.setText(ValidationUtils.getThanksMessage($this.getContext()));
        NightmodeRelativeLayout mapAhead =
                (NightmodeRelativeLayout) $this.findCachedView(ViewIds.mapAhead);
        Intrinsics.checkExpressionValueIsNotNull(mapAhead, "mapAhead");
        // Both other panels are hidden, so the thanks panel is the only one visible; the guard in
        // updateVerifyState then keeps it that way.
        mapAhead.setVisibility(View.GONE);
        NightmodeRelativeLayout verifyContainer =
                (NightmodeRelativeLayout) $this.findCachedView(ViewIds.verifyContainer);
        Intrinsics.checkExpressionValueIsNotNull(verifyContainer, "verifyContainer");
        verifyContainer.setVisibility(View.GONE);
        NightmodeLinearLayout thanksContainer =
                (NightmodeLinearLayout) $this.findCachedView(ViewIds.thanksContainer);
        Intrinsics.checkExpressionValueIsNotNull(thanksContainer, "thanksContainer");
        thanksContainer.setVisibility(View.VISIBLE);

        // After 8000 ms the service removes the report that was rated, and the
        // rate click time is cleared.
        final BaseReport ratedReport = $this.report;
        // The report is captured when the thanks panel appears, so a report change during the 8000
        // ms delay does not change which report gets removed. postDelayed runs the callback on the
        // UI thread.
        $this.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ReportAlertServiceImpl.getInstance($this.getContext())
                        .removeReport(ratedReport);
                // Cleared so a rate tap is no longer recorded after the report has been removed.
                $this.rateClickTime = -1L;
            }
        }, 8000);
    }

    /**
     * Created on first use by findCachedView and keyed by view id, boxed as Integer.
     */
    private HashMap viewCache;

    /**
     * Looks each id up once with findViewById and returns the stored view on later calls.
     */
    public final View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        // A null result is also stored, but a stored null reads back as null, so a missing view is
        // looked up again on the next call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
