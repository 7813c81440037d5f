/*
 * Keeps one category of reports drawn on a MapView as markers and, for traject reports, as
 * polylines. attach() must run first: it sets up the subclass's data subscription, click and
 * preference listeners, and marks the overlay started, which detach() reverses. Each refresh()
 * gets reports from the subclass, or an empty list when its setting is off. It then diffs them
 * under lock against what is already drawn and removes stale objects. A single-thread AsyncTask
 * keeps only reports inside the current geohash viewport and adds their objects in onPostExecute,
 * and updateViewport() supplies the viewport and zoom level that gate all of this.
 */
package nl.talririx.fmcore.map.overlay.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.valsaren.sdk.map.GeoMarker;
import com.valsaren.sdk.map.GeoObject;
import com.valsaren.sdk.map.GeoPolyline;
import com.valsaren.sdk.map.MapView;
import com.valsaren.sdk.map.MapView$GeoObjectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.geohash.Viewport;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.map.MapCoordinatesKt;
import nl.talririx.fmcore.map.ZoomLevelMapper;
import nl.talririx.fmcore.preferences.PreferenceItem;

public abstract class ReportOverlay<T extends BaseReport> implements SharedPreferences.OnSharedPreferenceChangeListener, MapView$GeoObjectListener {

	private final SubscriptionGroup subscriptions = new SubscriptionGroup();

	/**
	 * Guards both object maps across diffReports, clearMarkers and both halves of the load task,
	 * which run on different threads.
	 */
	final Object lock = new Object();

	protected Context context;

	/**
	 * Last started load task; showReports drops new updates while it is unfinished.
	 */
	private AsyncTask<Void, Void, List<T>> loadTask;
	private final Executor executor = Executors.newSingleThreadExecutor();
	private MapView mapView;

	private ReportClickListener listener;

	/**
	 * Objects currently drawn, each mapped to its report; clicks resolve only through
	 * reportsByMarker.
	 */
	Map<GeoObject, T> reportsByMarker = Collections.synchronizedMap(new HashMap<GeoObject, T>());
	Map<GeoObject, T> reportsByPolyline = Collections.synchronizedMap(new HashMap<GeoObject, T>());

	/**
	 * Key passed to loadReports; subclasses use it to pick one list from their per-zoom map.
	 */
	private Integer radius = ConfigHolder.getBuildNumber();

	/**
	 * Null until the first updateViewport; until then showReports draws nothing.
	 */
	Viewport viewport = null;
	private int zoomLevel = 0;

	boolean started = false;

	private boolean enabled = true;

	protected abstract void subscribe(SubscriptionGroup subscriptions);

	protected abstract List<T> loadReports(Integer radius);

	protected void onViewportChanged(Viewport viewport) {
	}

	protected abstract int getColor();

	public abstract int getPriority();

	protected abstract int getLimit();

	protected boolean handleClick(T object) {
		return false;
	}

	public abstract PreferenceItem getSetting();

	/**
	 * Context must already be set, because the preference lookups use it; a second call while
	 * started does nothing.
	 */
	public final void attach(MapView mapView) {
		if (!started) {
			this.mapView = mapView;
			subscribe(subscriptions);
			this.mapView.addGeoObjectListener(this);
			PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
			if (getSetting() != null) {
				enabled = getSetting().getBoolean(context);
			}
			started = true;
		}
	}

	public final void detach() {
		if (started) {
			subscriptions.unsubscribeAll();
			reportsByMarker.clear();
			reportsByPolyline.clear();
			PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
			mapView.removeGeoObjectListener(this);
			mapView = null;
			started = false;
		}
	}

	public final void setListener(ReportClickListener listener) {
		this.listener = listener;
	}

	public final void updateViewport(double latitude, double longitude, int zoomLevel) {

		boolean autoRefresh = false;

		if (this.zoomLevel != zoomLevel) {
			autoRefresh = true;
			this.zoomLevel = zoomLevel;
		}

		// Priority selects the geohash precision and step through ZoomLevelMapper, so overlays
		// with different priorities cover viewports of different size.
		Viewport newViewport = new Viewport(GeoHash.fromCoordinates(latitude, longitude, ZoomLevelMapper.mapIndexToSize(getPriority())), ZoomLevelMapper.mapIndexToStep(getPriority()));

		// Moving within the same geohash cell keeps the viewport and skips onViewportChanged.
		if (viewport == null || !viewport.geoHash.equals(newViewport.geoHash)) {
			autoRefresh = true;
			viewport = newViewport;
			onViewportChanged(viewport);
		}

		if (autoRefresh) {
			refresh();
		}
	}

	public final void setRadius(Integer radius) {
		this.radius = radius;
		refresh();
	}

	/**
	 * A disabled overlay passes an empty list, so the diff removes all of its objects.
	 */
	protected final void refresh() {
		showReports(enabled ? loadReports(radius) : new ArrayList<T>());
	}

	@SuppressLint("StaticFieldLeak")
	private void showReports(final List<T> value) {

		if (!started || viewport == null) {
			return;
		}

		// An update arriving while the previous task is pending or running is dropped, not queued.
		if (loadTask != null && !loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			return;
		}

		// Example: SpeedCamOverlay's limit is 35, so at zoom level 36 its objects are removed and
		// no task starts.
		if (zoomLevel > getLimit()) {
			clearMarkers();
			return;
		}

		final List<T> remaining = diffReports(value);

		loadTask = new AsyncTask<Void, Void, List<T>>() {
			@Override
			protected List<T> doInBackground(Void... params) {
				List<T> markers = new ArrayList<>();
				synchronized (lock) {
					for (T report : remaining) {
						// Reports without a geohash are always kept; the rest must lie inside the
						// viewport as it is when the task runs.
						if (report.getGeoHash() == null || viewport.contains(report.getGeoHash())) {
							markers.add(report);
						}
					}
					return markers;
				}
			}

			@Override
			protected void onPostExecute(List<T> result) {
				// Detach may have happened while the task ran; then nothing is added.
				if (!started) {
					return;
				}

				synchronized (lock) {
					for (T entry : result) {

						GeoMarker marker = null;

						// A null icon means no marker, so the report cannot be clicked, though a
						// polyline may still be drawn.
						Drawable icon = iconFor(entry);
						if (icon != null) {
							Boolean blockingCode = false;
							if (entry instanceof Incident) {
								blockingCode = entry instanceof Incident && entry.asIncident().hasBlockingCode();
							}
							// Anchor (0.5, 0.5) centres the icon on the location for incidents
							// with a blocking code; (0.5, 1) puts the icon's bottom edge there for
							// all other reports.
							marker = new GeoMarker(MapCoordinatesKt.toMapCoordinates(entry.getLocation()), icon, new PointF(0.5f, blockingCode ? 0.5f : 1f));
							marker.setClickable(true);
						}

						if (marker != null) {
							addObject(marker);
							reportsByMarker.put(marker, entry);
						}


						// Polylines need both a traject report and a non-zero colour from the
						// subclass.
						if (entry instanceof BaseTrajectReport && getColor() != 0) {
							GeoPolyline geoPolyline = new GeoPolyline(MapCoordinatesKt.toMapCoordinatesList(entry.asTrajectReport().points));
							geoPolyline.setWidth(8);
							geoPolyline.setColor(getColor());
							addObject(geoPolyline);
							reportsByPolyline.put(geoPolyline, entry);
						}
					}
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Removes objects whose report left result and returns reports still lacking a marker.
	 * Example: result [A, B, C] with markers for A and D removes D's marker and returns [B, C].
	 */
	private List<T> diffReports(List<T> result) {

		if (started) {
			synchronized (lock) {

				if (result == null) {
					clearMarkers();
					return new ArrayList<>();
				}


				final List<T> remaining = new ArrayList<>(result);

				// remove markers that aren't in this result, keep only the reports that still need a marker
				final Iterator<Map.Entry<GeoObject, T>> iterator = reportsByMarker.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<GeoObject, T> entry = iterator.next();
					// Matching uses equals; one equal report is removed per matched marker, so a
					// duplicate in result gets another marker.
					if (!remaining.contains(entry.getValue())) {
						removeObject(entry.getKey());
						iterator.remove();
					} else {
						remaining.remove(entry.getValue());
					}
				}

				// remove polylines whose report isn't in this result
				final Iterator<Map.Entry<GeoObject, T>> polylineIterator = reportsByPolyline.entrySet().iterator();
				while (polylineIterator.hasNext()) {
					Map.Entry<GeoObject, T> entry = polylineIterator.next();
					// Checked against result because remaining has already lost reports that kept
					// their marker.
					if (!result.contains(entry.getValue())) {
						removeObject(entry.getKey());
						polylineIterator.remove();
					}
				}
				return remaining;
			}
		}
		return new ArrayList<>();
	}

	private void clearMarkers() {
		if (started) {
			synchronized (lock) {
				for (GeoObject geoObject : reportsByMarker.keySet()) {
					removeObject(geoObject);
				}

				for (GeoObject geoObject : reportsByPolyline.keySet()) {
					removeObject(geoObject);
				}

				reportsByMarker.clear();
			}
		}
	}

	protected Drawable iconFor(BaseReport point) {
		return context.getResources().getDrawable(point.getIconRes());
	}

	/**
	 * Any map exception, including a null mapView after detach, is swallowed and yields false.
	 */
	private boolean removeObject(GeoObject geoObject) {
		try {
			mapView.removeGeoObject(geoObject);
			return true;
		} catch (Exception ignore) {
		}
		return false;
	}

	private boolean addObject(GeoObject geoObject) {
		try {
			mapView.addGeoObject(geoObject);
			return true;
		} catch (Exception ignore) {
		}
		return false;
	}

	/*
	---
	OnPress
	*/

	@Override
	public void onGeoObjectPress(GeoObject geoObject) {

	}

	@Override
	public void onGeoObjectLongPress(GeoObject geoObject) {

	}

	/**
	 * Polylines are not in reportsByMarker, so clicks on them are ignored.
	 */
	@Override
	public void onGeoObjectClick(GeoObject geoObject) {
		if (reportsByMarker.containsKey(geoObject)) {
			T report = reportsByMarker.get(geoObject);
			if (!handleClick(report) && listener != null) {
				listener.onReportClick(report);
			}
		}
	}

	@Override
	public void onGeoObjectRelease(GeoObject geoObject) {

	}

	/*
	 ---
   Shared preference listener
   */

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only this overlay's own setting key matters; overlays without a setting ignore every
		// change.
		if (getSetting() != null && getSetting().key.equals(key)) {
			enabled = getSetting().getBoolean(context);
			refresh();
		}
	}
}
