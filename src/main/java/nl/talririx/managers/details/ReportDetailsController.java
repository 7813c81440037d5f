/*
 * Shows one map report in a header panel and, for speed traps and speed cameras, in a details
 * panel as well; it fills the fields by report type and moves the map camera to the report.
 * bindViews must run first, since it finds every view and creates cameraUpdater; context and
 * reportManager are fields it does not set. showReport resets, fills and animates the panels in;
 * hideReport animates them out and clears report. The camera update and the speed-camera buttons
 * read report at the moment they run.
 */
package nl.talririx.managers.details;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.talririx.controllers.activities.speedcammanagement.SpeedcamManagementActivity_;
import nl.talririx.controllers.activities.webview.WebviewActivity_;
import nl.talririx.controllers.dialogs.speedtrap.SpeedTrapDialog;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.managers.speedcam.RemoveSpeedcamTask;
import nl.talririx.managers.speedcam.SpeedCamReporter;
import nl.talririx.mapevents.MapController;
import nl.talririx.views.road.RoadInfoView;

public class ReportDetailsController
{
  /**
   * Set by bindViews to call updateCamera; showReport runs it directly when the header is already
   * visible.
   */
  Runnable cameraUpdater;
  protected SpeedCamReporter reportManager;
  protected Context context;
  protected RoadInfoView roadView;
  protected RoadInfoView hectometerView;
  protected TextView titleView;
  protected TextView subtitleView;
  protected TextView extraInfoView;
  protected Button actionButton;
  protected View doubleSpeedView;
  protected TextView roadSignDay;
  protected TextView roadSignNight;
  protected View singleSpeedView;
  protected TextView roadSignSingle;
  protected View footerDefault;
  protected TextView detailLeftTitle;
  protected TextView detailLeftContent;
  protected TextView detailLeftContentSmall;
  protected TextView detailCenterTitle;
  protected TextView detailCenterContent;
  protected TextView detailRightTitle;
  protected TextView detailRightContent;
  protected View footerFlitspaal;
  protected TextView flitspaalLeftButton;
  protected TextView flitspaalRightButton;
  protected TextView roadSign;
  public BaseReport report;
  /**
   * Set from the showReport argument and cleared by updateCamera after one instant camera move.
   */
  private boolean animateCamera = false;
  /**
   * Chooses, at the moment each animator is built, between an alpha fade and a slide along
   * translationY, for all four panel animations.
   */
  public boolean fadeAnimation = false;
  private LinearLayout headerLayout;
  private LinearLayout detailsLayout;
  /**
   * The four animators are kept so that a show or hide still running can be detected and not
   * restarted; each one is replaced by a new animator on its next start.
   */
  private ObjectAnimator bottomHideAnimator;
  private ObjectAnimator bottomShowAnimator;
  private ObjectAnimator topHideAnimator;
  private ObjectAnimator topShowAnimator;
  private MapController mapController;

  /**
   * Must run before showReport or hideReport, which use the found views and cameraUpdater without
   * null checks. Header views are looked up in headerLayout and detail views in detailsLayout, so
   * each id has to exist in the matching layout, or findViewById leaves that field null.
   */
  public final void bindViews(LinearLayout headerLayout, LinearLayout detailsLayout, MapController mapController)
  {
    this.headerLayout = headerLayout;
    this.detailsLayout = detailsLayout;
    this.mapController = mapController;

    // header
    this.roadView = (RoadInfoView)headerLayout.findViewById(R.id.roadView);
    this.hectometerView = ((RoadInfoView)headerLayout.findViewById(R.id.hectometerView));
    this.titleView = ((TextView)headerLayout.findViewById(R.id.meldingTitle));
    this.subtitleView = ((TextView)headerLayout.findViewById(R.id.meldingSubtitle));
    this.extraInfoView = ((TextView)headerLayout.findViewById(R.id.meldingExtraInfo));
    this.actionButton = ((Button)headerLayout.findViewById(R.id.meldingButton));
    this.doubleSpeedView = headerLayout.findViewById(R.id.trajectMaxSpeedDouble);
    this.roadSignDay = ((TextView)headerLayout.findViewById(R.id.roadSignDay));
    this.roadSignNight = ((TextView)headerLayout.findViewById(R.id.roadSignNight));
    this.singleSpeedView = headerLayout.findViewById(R.id.trajectMaxSpeedSingle);
    this.roadSignSingle = ((TextView)headerLayout.findViewById(R.id.roadSignSingle));
    this.roadSign = ((TextView)headerLayout.findViewById(R.id.roadSign));

    // details
    this.footerDefault = detailsLayout.findViewById(R.id.layoutFooterDefault);
    this.detailLeftTitle = ((TextView)detailsLayout.findViewById(R.id.detailLeftTitle));
    this.detailLeftContent = ((TextView)detailsLayout.findViewById(R.id.detailLeftContent));
    this.detailLeftContentSmall = ((TextView)detailsLayout.findViewById(R.id.detailLeftContentSmall));
    this.detailCenterTitle = ((TextView)detailsLayout.findViewById(R.id.detailCenterTitle));
    this.detailCenterContent = ((TextView)detailsLayout.findViewById(R.id.detailCenterContent));
    this.detailRightTitle = ((TextView)detailsLayout.findViewById(R.id.detailRightTitle));
    this.detailRightContent = ((TextView)detailsLayout.findViewById(R.id.detailRightContent));
    this.footerFlitspaal = detailsLayout.findViewById(R.id.layoutFooterFlitspaalbeheer);
    this.flitspaalLeftButton = ((TextView)detailsLayout.findViewById(R.id.btnFlitspaalbeheerLeft));
    this.flitspaalRightButton = ((TextView)detailsLayout.findViewById(R.id.btnFlitspaalbeheerRight));

    cameraUpdater = () -> updateCamera();
  }

  private void updateCamera()
  {
      // Does nothing until both a map controller and a report are present, so it has no effect
      // after hideReport has cleared report. Traject reports center on their start location and
      // all other reports on their own location.
      if ((this.mapController != null) &&(this.report != null) )
      {
        LatLng localLatLng = LocationUtilsKt.toLatLng(this.report instanceof BaseTrajectReport ? this.report.asTrajectReport().getStartLocation() : this.report.getLocation());
        // Registers padding under the key DetailsManager, using the measured heights of the header
        // and details panels.
        this.mapController.putPadding("DetailsManager", 0, this.headerLayout.getMeasuredHeight(), this.detailsLayout.getMeasuredHeight());
        // Zoom never drops below 10: a current zoom of 7.5 becomes 10, while 14 stays 14.
        float f = Math.max(this.mapController.getCameraPosition().zoom, 10.0F);
        // When the flag is false the camera glides and the flag is left as is; when it is true the
        // camera jumps and the flag is reset to false.
        if (!this.animateCamera)
        {
          this.mapController.animateCamera(CameraUpdateFactory.newLatLngZoom(localLatLng, f));
          return;
        }
        this.mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(localLatLng, f));
        this.animateCamera = false;
      }
  }

  /**
   * One set of views is reused for every report type, so it first returns each optional view to
   * its default state, and each branch then turns on only what it needs. Types outside the handled
   * ones keep just those defaults plus the road number and country. Only speed traps and speed
   * cameras set isSpeedCamera, which decides whether the details panel is shown or hidden.
   */
  public void showReport(final BaseReport report, boolean animateCamera)
  {
    this.actionButton.setVisibility(View.GONE);
    this.extraInfoView.setVisibility(View.GONE);
    this.hectometerView.setVisibility(View.GONE);
    this.roadView.setVisibility(View.VISIBLE);
    this.roadSign.setVisibility(View.GONE);
    this.doubleSpeedView.setVisibility(View.GONE);
    this.singleSpeedView.setVisibility(View.GONE);
    this.footerDefault.setVisibility(View.VISIBLE);
    this.footerFlitspaal.setVisibility(View.GONE);
    // The SpeedCam branch sets Gravity.CENTER_HORIZONTAL, and that setting would stick without
    // this reset.
    this.titleView.setGravity(Gravity.NO_GRAVITY);
    this.subtitleView.setGravity(Gravity.NO_GRAVITY);
    this.report = report;
    this.animateCamera = animateCamera;
    // Only the police hotspot branch sets highlighting back to true.
    this.roadView.highlighted = false;
    this.hectometerView.highlighted = false;
    RoadInfoView s = this.roadView;
    Integer code = report.getCode();
    // A report without a code gets 37 as the road view's country.
    s.country = (code == null ? 37 : code);
    this.roadView.setRoadNumber(report.road);

    boolean isSpeedCamera = false;

    if ((report instanceof SpeedTrap))
    {
      SpeedTrap speedTrap = report.asSpeedTrap();
      this.titleView.setText(this.context.getString(R.string.common_speed_trap));
      // The subtitle shows the speed when present; otherwise it shows road2, unless the trap is a
      // SpeedTrapHmp, in which case the subtitle is not set here.
      if (!TextUtils.isEmpty(speedTrap.speed))
        this.subtitleView.setText(speedTrap.speed);
      else if (!(speedTrap instanceof SpeedTrapHmp))
        this.subtitleView.setText(speedTrap.road2);
      if ((speedTrap instanceof SpeedTrapHmp))
      {
        this.hectometerView.setVisibility(View.VISIBLE);
        this.hectometerView.setHectometer(speedTrap.asSpeedTrapHmp().measuredSpeed);
      }
      // An empty province adds a correction button and a since field that shows country. A
      // non-empty province instead adds a map marker, anchored at its horizontal center and 90%
      // down the icon, and a period field that shows country and province joined by a dash.
      if (TextUtils.isEmpty(speedTrap.province))
        setActionButton(this.context.getString(R.string.action_give_correction), view -> openCorrectionDialog(speedTrap, view) );

      if (!TextUtils.isEmpty(speedTrap.province))
        this.mapController.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(speedTrap.getIconRes()))
                .position(LocationUtilsKt.toLatLng(speedTrap.getLocation()))
                .title(this.context.getString(R.string.common_speed_trap))
                .anchor(0.5F, 0.9F).visible(true));

      if (TextUtils.isEmpty(speedTrap.province)) {
        this.detailLeftTitle.setText(this.context.getString(R.string.common_since));
        this.detailLeftContent.setText(speedTrap.country);
        this.detailLeftContent.setVisibility(View.VISIBLE);
        this.detailLeftContentSmall.setVisibility(View.GONE);
      }
      else
      {
        this.detailLeftTitle.setText(this.context.getString(R.string.flitshistorie_flitser_period));
        this.detailLeftContent.setVisibility(View.GONE);
        this.detailLeftContentSmall.setVisibility(View.VISIBLE);
        this.detailLeftContentSmall.setText(speedTrap.country + " - " + speedTrap.province);
      }
      this.detailCenterTitle.setText(this.context.getString(R.string.common_source));

      TextView sourceView = this.detailCenterContent;
      Context sourceContext = this.context;

      String source;
      // speedLimit picks the source label: 1 gives the iOS string, 2 Windows Phone and 9 Android,
      // while null or any other value, such as 5, gives the app name.
      if (speedTrap.speedLimit != null)
      {
        Integer sourceType = speedTrap.speedLimit;

        //iOS
        if ((sourceType != null) && (sourceType == 1))
        {
          source = sourceContext.getString(StringRes.common_source_ios);
          Intrinsics.checkExpressionValueIsNotNull(source, "context.getString(R.string.common_source_ios)");
        }
        //Windows Phone
        else if ((sourceType != null) && (sourceType == 2))
        {
          source = sourceContext.getString(StringRes.common_source_windows_phone);
          Intrinsics.checkExpressionValueIsNotNull(source, "context.getString(R.stri…mon_source_windows_phone)");
        }
        //Android
        else if ((sourceType != null) && (sourceType == 9))
        {
          source = sourceContext.getString(StringRes.common_source_android);
          Intrinsics.checkExpressionValueIsNotNull(source, "context.getString(R.string.common_source_android)");
        }
        else
        {
          source = sourceContext.getString(StringRes.app_name);
          Intrinsics.checkExpressionValueIsNotNull(source, "context.getString(R.string.app_name)");
        }
      }
      else
      {
        source = sourceContext.getString(StringRes.app_name);
        Intrinsics.checkExpressionValueIsNotNull(source, "context.getString(R.string.app_name)");
      }
      sourceView.setText(source);

      this.detailRightTitle.setText(this.context.getString(R.string.common_updates));
      this.detailRightContent.setText(String.valueOf(speedTrap.count));

      isSpeedCamera = true;
    }
    else
    {
      if ((report instanceof SpeedCam))
      {
        SpeedCam speedCam = report.asSpeedCam();
        // Speed cameras show no road badge. The road text goes into a centered title instead, and
        // the default footer is swapped for the two management buttons.
        this.roadView.setVisibility(View.GONE);
        this.titleView.setText(speedCam.road);
        this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.subtitleView.setText(speedCam.description);
        this.subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.roadSign.setVisibility(View.VISIBLE);
        this.roadSign.setText(speedCam.getSpeedLabel());
        this.footerDefault.setVisibility(View.GONE);
        this.footerFlitspaal.setVisibility(View.VISIBLE);
        // Both listeners read the current report at click time and check its type again, so a
        // click made after a report of another type replaced it does nothing.
        this.flitspaalLeftButton.setOnClickListener(new View.OnClickListener()
        {
          public final void onClick(View paramAnonymousView)
          {
            if ((ReportDetailsController.this.report instanceof SpeedCam))
            {
              final SpeedCam speedCam = (SpeedCam)ReportDetailsController.this.report;
              Intent intent = new Intent(ReportDetailsController.this.context, SpeedcamManagementActivity_.class);
              // Hands the camera to the management screen under the extra key Flitspaal.
              intent.putExtra("Flitspaal", speedCam);
              ReportDetailsController.this.context.startActivity(intent);
              return;
            }
          }
        });
        this.flitspaalRightButton.setOnClickListener(new View.OnClickListener()
        {
          public final void onClick(View paramAnonymousView)
          {
            if ((ReportDetailsController.this.report instanceof SpeedCam))
            {
              final SpeedCam speedCam = (SpeedCam)ReportDetailsController.this.report;
              // Asks for confirmation first. Only the yes button starts RemoveSpeedcamTask on the
              // reporter's executor; cancel just closes the dialog.
              new TextInputDialogBuilder(ReportDetailsController.this.context, R.style.Theme_Talririx_Dialog).setMessage(ReportDetailsController.this.context.getString(R.string.flitspaalbeheer_flitspaalremoved)).setPositiveButton(R.string.action_yes, new DialogInterface.OnClickListener()
              {
                public final void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
                {
                  // reportManager is read when yes is pressed and must be set by then.
                  SpeedCamReporter reporter = ReportDetailsController.this.reportManager;
                  new RemoveSpeedcamTask(reporter, speedCam).executeOnExecutor(reporter.executor, new Void[0]);
                }
              }).setNegativeButton(R.string.action_cancel, null).show();

            }
        }});
        isSpeedCamera = true;
      }
      else
      {
        if ((report instanceof TrafficJam))
        {
          TrafficJam jam = report.asTrafficJam();

          // With a count, the delay text comes from the minutes format, so a count of 12 fills it
          // with 12; without a count it is the generic traffic report text. The subtitle then
          // joins this text and the description with a space.
          String delayText = jam.count != null ? String.format(this.context.getString(R.string.common_minutes_delay), String.valueOf(jam.count)) :
                  this.context.getString(R.string.common_traffic_report);

          this.titleView.setText(jam.title);
          this.subtitleView.setText(delayText + " " + jam.description);
          this.extraInfoView.setVisibility(View.VISIBLE);
          this.extraInfoView.setText(jam.getLabel(this.context));
        }
        else
        {
          if ((report instanceof AvgSpeedCheck))
          {
            AvgSpeedCheck check = report.asAvgSpeedCheck();
            this.titleView.setText(this.context.getString(R.string.common_trajectcontrole));
            this.subtitleView.setText(check.description);

            // Set road sign(s)
            if ((check.getDaySpeed() != null) && (check.getNightSpeed() != null)) {
              if (check.getDaySpeed().equals(check.getNightSpeed())) {
                this.singleSpeedView.setVisibility(View.VISIBLE);
                this.roadSignSingle.setText(String.valueOf(check.getDaySpeed()));
              } else {
                this.doubleSpeedView.setVisibility(View.VISIBLE);
                this.roadSignDay.setText(String.valueOf(check.getDaySpeed()));
                this.roadSignNight.setText(String.valueOf(check.getNightSpeed()));
              }
            }
            if (check.lengthInMeters != null) {
              this.extraInfoView.setVisibility(View.VISIBLE);
              // lengthInMeters is multiplied by 1000 before formatting, so a value of 2.5 is
              // passed to the formatter as 2500.
              this.extraInfoView.setText(this.context.getString(R.string.common_length) + ": " + SpeedFormatter.formatDistanceFull(this.context, check.lengthInMeters.floatValue() * 1000.0F, false, false));
            }
          }
          else
          {
            if ((report instanceof PoliceHotspot))
            {
              PoliceHotspot hotspot = report.asPoliceHotspot();
              this.titleView.setText(this.context.getString(R.string.common_hotspot));
              this.subtitleView.setText(hotspot.street);
              // Hotspots are the only reports shown highlighted. The road number is replaced with
              // hotspot.road, and the hectometer view shows bearing.
              this.hectometerView.highlighted = true;
              this.roadView.highlighted = true;
              this.roadView.setRoadNumber(hotspot.road);
              this.extraInfoView.setVisibility(View.VISIBLE);
              this.extraInfoView.setText(hotspot.city);
              this.hectometerView.setVisibility(View.VISIBLE);
              this.hectometerView.setHectometer(hotspot.bearing);
            }
            else
            {
              if ((report instanceof LbaCoordinateExt))
              {
                final LbaCoordinateExt ext = report.asLbaCoordinateExt();
                this.roadView.setVisibility(View.GONE);
                // Without a parent Lba, the title is set to null and no action button is added.
                this.titleView.setText(ext.parentLba != null ? ext.parentLba.title : null);
                this.subtitleView.setText(ext.title);
                final Lba parent = ext.parentLba;
                final String zone;
                if (parent != null) {
                  zone = parent.zone;
                  // The more-info button appears only when the parent has a non-empty zone. When
                  // parent.enabled is true, the zone is opened as a URI through ACTION_VIEW;
                  // otherwise it opens in WebviewActivity_ together with the report and the label
                  // voorgrond.
                  if (!TextUtils.isEmpty(zone)) {
                    setActionButton(this.context.getString(R.string.action_more_info), new View.OnClickListener() {
                      @Override
                      public final void onClick(View paramAnonymousView) {
                        if (parent.enabled)
                          context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(zone)));
                        else
                          context.startActivity(WebviewActivity_.createIntent(context, zone, ext, "voorgrond"));
                        return;
                      }
                    });
                  }
                }
              }
              else if ((report instanceof Incident)) {
                Incident incident = report.asIncident();
                this.roadView.setVisibility(View.GONE);

                String title;
                // Switching on a null type throws NullPointerException. Each listed type puts its
                // own label before the road, and any other type uses the generic incident label; a
                // FOG report on road A2, for example, reads as the fog label, a space, then A2.
                switch (incident.type)
                {
                  case WERKZAAMHEDEN:
                    title = this.context.getString(R.string.report_incident_road_works) + " " + incident.road;
                    break;
                  case ONGEVAL:
                    title = this.context.getString(R.string.report_incident_accident) + " " + incident.road;
                    break;
                  case TRAFFIC:
                    title = this.context.getString(R.string.report_traffic) + " " + incident.road;
                    break;
                  case STATIONARY_VEHICLE:
                    title = this.context.getString(R.string.report_stationary) + " " + incident.road;
                    break;
                  case OBSTACLE:
                    title = this.context.getString(R.string.report_obstacle) + " " + incident.road;
                    break;
                  case SLIPPERY_ROAD:
                    title = this.context.getString(R.string.report_slippery_road) + " " + incident.road;
                    break;
                  case BUMPY_ROAD:
                    title = this.context.getString(R.string.report_bumpy_road) + " " + incident.road;
                    break;
                  case FOG:
                    title = this.context.getString(R.string.report_fog) + " " + incident.road;
                    break;
                  case BRIDGE_OPEN:
                    title = this.context.getString(R.string.cits_bridge_open) + " " + incident.road;
                    break;
                  default:
                    title = this.context.getString(R.string.report_incident) + " " + incident.road;
                }

                this.titleView.setText(title);
                this.subtitleView.setText(incident.street);
                this.extraInfoView.setVisibility(View.VISIBLE);
                this.extraInfoView.setText(incident.getText(this.context, false));
              }
            }
          }
        }
      }
    }
    // A hidden header is animated in over 300 ms and the camera is not moved here; an already
    // visible header leads to an immediate camera update. The slide starts one header height above
    // the resting place, from -200 to 0 for a 200-pixel header, and translationY is set before the
    // start so the panel does not first appear in its final spot.
    if (this.headerLayout.getVisibility() != View.VISIBLE) {
      if (this.fadeAnimation) {
        this.topShowAnimator = ObjectAnimator.ofFloat(this.headerLayout, View.ALPHA, new float[]{0, 1});
      } else {
        this.headerLayout.setTranslationY(this.headerLayout.getMeasuredHeight() * -1);
        this.topShowAnimator = ObjectAnimator.ofFloat(this.headerLayout, "translationY", new float[]{this.headerLayout.getMeasuredHeight() * -1, 0});
      }
      this.topShowAnimator.setDuration(300L);
      this.topShowAnimator.addListener(new ViewShowListener(this,this.headerLayout));
      this.topShowAnimator.start();
    } else {
      this.cameraUpdater.run();
    }

    if (isSpeedCamera) {
      // The details panel is shown only while it is hidden and no show animation is running, so
      // repeated calls do not restart it. It slides up from one panel height below its resting
      // place.
      if ((this.detailsLayout.getVisibility() != View.VISIBLE) && ((this.bottomShowAnimator == null) || (!this.bottomShowAnimator.isRunning()))) {
        if (this.fadeAnimation) {
          this.bottomShowAnimator = ObjectAnimator.ofFloat(this.detailsLayout, View.ALPHA, new float[]{0, 1});
        } else {
          this.detailsLayout.setTranslationY(this.detailsLayout.getMeasuredHeight());
          this.bottomShowAnimator = ObjectAnimator.ofFloat(this.detailsLayout, "translationY", new float[]{this.detailsLayout.getMeasuredHeight(), 0});
        }
        this.bottomShowAnimator.setDuration(300L);
        this.bottomShowAnimator.addListener(new ViewShowListener(this,this.detailsLayout));
        this.bottomShowAnimator.start();
      }
    }
    else
      hideDetails();
  }

  /**
   * Animates the header out only when it is visible and no hide animation is running: it slides up
   * by its own height or fades out, and HideViewListener then sets it to GONE. Clearing report
   * afterwards makes updateCamera and the speed-camera buttons do nothing until the next
   * showReport.
   */
  public void hideReport() {
    if ((this.headerLayout.getVisibility() == View.VISIBLE) && ((this.topHideAnimator == null) || (!this.topHideAnimator.isRunning()))) {
      if (this.fadeAnimation) {
        this.topHideAnimator = ObjectAnimator.ofFloat(this.headerLayout, View.ALPHA, new float[]{1, 0});
      } else {
        // Resets translationY to 0 so the slide always starts from the resting place.
        this.headerLayout.setTranslationY(0);
        this.topHideAnimator = ObjectAnimator.ofFloat(this.headerLayout, "translationY", new float[]{0, this.headerLayout.getMeasuredHeight() * -1});
      }
      this.topHideAnimator.setDuration(300L);
      this.topHideAnimator.addListener(new HideViewListener(this, this.headerLayout));
      this.topHideAnimator.start();
    }
    hideDetails();
    this.report = null;
  }

  private void openCorrectionDialog(SpeedTrap speedTrap, View view) {
    SpeedTrapDialog localSpeedTrapDialog = new SpeedTrapDialog(this.context);
    // The dialog receives the trap, and handled is set to true, before it is shown.
    localSpeedTrapDialog.speedTrap = speedTrap;
    localSpeedTrapDialog.handled = true;
    localSpeedTrapDialog.show();
  }

  /**
   * showReport hides the button again on every call, but the last listener stays attached until it
   * is replaced.
   */
  private void setActionButton(String text, View.OnClickListener onClick) {
    this.actionButton.setVisibility(View.VISIBLE);
    this.actionButton.setText(text);
    this.actionButton.setOnClickListener(onClick);
  }

  /**
   * Mirrors the header hide for the details panel but slides the panel down by its own height,
   * from 0 to 300 for a 300-pixel panel, before HideViewListener sets it to GONE.
   */
  private void hideDetails() {
    if ((this.detailsLayout.getVisibility() == View.VISIBLE) && ((this.bottomHideAnimator == null) || (!this.bottomHideAnimator.isRunning())))
    {
      if (this.fadeAnimation) {
        this.bottomHideAnimator = ObjectAnimator.ofFloat(this.detailsLayout, View.ALPHA, new float[]{1, 0});
      } else {
        this.detailsLayout.setTranslationY(0);
        this.bottomHideAnimator = ObjectAnimator.ofFloat(this.detailsLayout, "translationY", new float[]{0, this.detailsLayout.getMeasuredHeight()});
      }
      this.bottomHideAnimator.setDuration(300L);
      this.bottomHideAnimator.addListener(new HideViewListener(this, this.detailsLayout));
      this.bottomHideAnimator.start();
    }
  }

}
