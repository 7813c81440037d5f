package navstandin;

import java.util.Calendar;

import evtavo.ValsarenSettings;

/**
 * The settings store of the engine stand-in (see NavigationEngine): the map settings that the SDK
 * reads and writes, kept as plain values. Night is 20:00 to 7:00 local time.
 */
final class StandInSettings extends ValsarenSettings {
    private float autozoomResumeInterval = 10f;
    private boolean autozoomEnabled = true;
    private boolean autozoomAtDirections;
    private boolean autozoomOnSpeed = true;
    private boolean drawOverlays = true;
    private boolean drawPositionOnMap = true;
    private boolean drawPoiOnMap = true;
    private boolean drawEventsOnMap = true;
    private boolean drawUsersOnMap = true;
    private boolean drawSpeedCamera = true;
    private boolean drawTrafficOnMap = true;
    private int routeLineColour = 0xFF1E6FD9;

    @Override public void setAutozoomResumeInterval(float value) { autozoomResumeInterval = value; }
    @Override public float getAutozoomResumeInterval() { return autozoomResumeInterval; }
    @Override public void setAutozoomEnabled(boolean value) { autozoomEnabled = value; }
    @Override public boolean getAutozoomEnabled() { return autozoomEnabled; }
    @Override public void setAutozoomAtDirections(boolean value) { autozoomAtDirections = value; }
    @Override public boolean getAutozoomAtDirections() { return autozoomAtDirections; }
    @Override public void setAutozoomOnSpeed(boolean value) { autozoomOnSpeed = value; }
    @Override public boolean getAutozoomOnSpeed() { return autozoomOnSpeed; }
    @Override public void setDrawOverlaysEnabled(boolean value) { drawOverlays = value; }
    @Override public boolean getDrawOverlaysEnabled() { return drawOverlays; }
    @Override public void setDrawPositionOnMapEnabled(boolean value) { drawPositionOnMap = value; }
    @Override public boolean getDrawPositionOnMapEnabled() { return drawPositionOnMap; }
    @Override public void setDrawPoiOnMapEnabled(boolean value) { drawPoiOnMap = value; }
    @Override public boolean getDrawPoiOnMapEnabled() { return drawPoiOnMap; }
    @Override public void setDrawEventsOnMapEnabled(boolean value) { drawEventsOnMap = value; }
    @Override public boolean getDrawEventsOnMapEnabled() { return drawEventsOnMap; }
    @Override public void setDrawUsersOnMapEnabled(boolean value) { drawUsersOnMap = value; }
    @Override public boolean getDrawUsersOnMapEnabled() { return drawUsersOnMap; }
    @Override public void setDrawSpeedCameraEnabled(boolean value) { drawSpeedCamera = value; }
    @Override public boolean getDrawSpeedCameraEnabled() { return drawSpeedCamera; }
    @Override public void setDrawTrafficOnMap(boolean value) { drawTrafficOnMap = value; }
    @Override public boolean getDrawTrafficOnMap() { return drawTrafficOnMap; }
    @Override public void setRouteLineColour(int value) { routeLineColour = value; }
    @Override public int getRouteLineColour() { return routeLineColour; }

    @Override
    public boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 20 || hour < 7;
    }
}
