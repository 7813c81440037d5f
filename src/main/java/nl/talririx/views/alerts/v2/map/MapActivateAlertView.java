/*
 * Alert icon that draws a rounded coloured backing, then a translucent dark band over its lower
 * part, then the report's image. bindReport sets the colour, padding and image from a report and
 * starts a timer that runs a ReportRefreshTask every second. That task updates elapsed, total and
 * progress and requests a redraw, and the band's top edge follows progress. The container cancels
 * and clears refreshTimer before rebinding, which is what lets a new timer start for the new
 * report.
 */
package nl.talririx.views.alerts.v2.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import java.util.Timer;
import java.util.TimerTask;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;

import org.jetbrains.anko.DimensionsKt;

/**
 * <p>A view that represents a map alert. Also keeps track of when to update the the dark overlay
 * based on a repeated schedule
 * that calculates the progress of the report. Each state of the report defines the state of the
 * timer and it's visualization.</p>
 */
public final class MapActivateAlertView extends ImageView {
    private final Paint alertPaint = new Paint();
    /**
     * Fraction of the height where the dark band starts; 0 shades the whole view.
     */
    private float progress;
    private final Paint shadePaint;
    /**
     * Runs the refresh task. It is shared with the container, which cancels and clears it before
     * each rebuild.
     */
    Timer refreshTimer;
    BaseReport report;
    /**
     * elapsed divided by total gives progress; total starts at 1 so the divisor is nonzero before
     * the first refresh.
     */
    private int total;
    private int elapsed;

    /**
     * These static accessors let ReportRefreshTask read and write the private counters from its
     * timer thread.
     */
    public static final int getElapsed(MapActivateAlertView view) {
        return view.elapsed;
    }

    public static final void setProgress(MapActivateAlertView view, float progress) {
        view.progress = progress;
    }

    public static final void setElapsed(MapActivateAlertView view, int elapsed) {
        view.elapsed = elapsed;
    }

    public static final int getTotal(MapActivateAlertView view) {
        return view.total;
    }

    public static final void setTotal(MapActivateAlertView view, int total) {
        view.total = total;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawRoundRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(),
                    16.0f,
                    16.0f, this.alertPaint);
        }
        if (canvas != null) {
            // Example: progress 0.25 on a 100px-high canvas shades from y 25 to 100, the lower
            // three quarters, so the band shrinks as progress nears 1.
            canvas.drawRoundRect(0.0f, this.progress * ((float) canvas.getHeight()),
                    (float) canvas.getWidth(), (float) canvas.getHeight(), 16.0f, 16.0f,
                    this.shadePaint);
        }
        // The image is drawn last so it sits above both rectangles.
        super.onDraw(canvas);
    }

    public final void bindReport(BaseReport baseReport) {
        this.report = baseReport;
        if (baseReport != null) {
            // Bridge closures use a fixed colour; other reports use their getPriority value as a
            // colour resource id.
            if (CitsExtensionsKt.isBridgeClosed(baseReport)) {
                this.alertPaint.setColor(ContextCompat.getColor(getContext(), R.color.nightmodeWhite));
            } else {
                this.alertPaint.setColor(
                        ContextCompat.getColor(getContext(), baseReport.getPriority()));
            }
            // Lane closures get 12dp padding instead of the constructor's 8dp, which shrinks their
            // image.
            if (baseReport instanceof CitsLaneClosed) {
                setPadding(DimensionsKt.dip(getContext(), 12), DimensionsKt.dip(getContext(), 12),
                        DimensionsKt.dip(getContext(), 12), DimensionsKt.dip(getContext(), 12));
            }
            setImageResource(baseReport.getSize());
        }
        // The listener reads report at click time, so it acts on the last bound report.
        setOnClickListener(new ReportClickListener(this));
        updateRefreshTimer();
    }

    private final void updateRefreshTimer() {
        BaseReport baseReport = this.report;
        // A null report resets the counters and stops refreshing, with one redraw.
        if (baseReport == null) {
            this.elapsed = 0;
            this.total = 1;
            Timer timer = this.refreshTimer;
            if (timer != null) {
                timer.cancel();
            }
            this.refreshTimer = null;
            invalidate();
        } else if (this.refreshTimer == null) {
            Timer timer = new Timer();
            // The first run is immediate, then one follows every 1000ms on the Timer's own thread.
            timer.scheduleAtFixedRate((TimerTask) new ReportRefreshTask(this, baseReport), 0, 1000);
            this.refreshTimer = timer;
        }
    }

    public MapActivateAlertView(Context context) {
        super(context);
        this.alertPaint.setColor(-65536);
        this.alertPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        this.alertPaint.setAntiAlias(true);
        this.shadePaint = new Paint();
        this.shadePaint.setAlpha(75);
        this.shadePaint.setColor(Color.argb(75, 0, 0, 0));
        this.shadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        this.shadePaint.setAntiAlias(true);
        this.total = 1;
        setPadding(DimensionsKt.dip(getContext(), 8), DimensionsKt.dip(getContext(), 8), DimensionsKt.dip(getContext(), 8),
                DimensionsKt.dip(getContext(), 8));
    }

    public MapActivateAlertView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.alertPaint.setColor(-65536);
        this.alertPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        this.alertPaint.setAntiAlias(true);
        this.shadePaint = new Paint();
        this.shadePaint.setAlpha(75);
        this.shadePaint.setColor(Color.argb(75, 0, 0, 0));
        this.shadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        this.shadePaint.setAntiAlias(true);
        this.total = 1;
        setPadding(DimensionsKt.dip(getContext(), 8), DimensionsKt.dip(getContext(), 8), DimensionsKt.dip(getContext(), 8),
                DimensionsKt.dip(getContext(), 8));
    }
}
