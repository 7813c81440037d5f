/*
 * Speed camera alert modes coded 0 to 2, matching their ordinals. FromInt clamps before indexing,
 * so a code of 5 resolves to Always and -1 to Never.
 */
package evtavo;

public enum ValsarenSettings$SpeedCameraAlertMode {
   Never(0),
   WhenSpeedingOnly(1),
   Always(2);

   private int value;

   private ValsarenSettings$SpeedCameraAlertMode(int value) {
      this.value = value;
   }

   public final int ToInt() {
      return this.value;
   }

   public static ValsarenSettings$SpeedCameraAlertMode FromInt(int value) {
      ValsarenSettings$SpeedCameraAlertMode[] modes = values();
      value = Math.max(value, 0);
      return modes[Math.min(value, ValsarenSettings$SpeedCameraAlertMode.values().length - 1)];
   }
}
