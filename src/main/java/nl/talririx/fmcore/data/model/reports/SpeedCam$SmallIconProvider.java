/*
 * Serves as the initializer of SpeedCam's smallIconDelegate, so it runs when getColor first reads
 * that lazy value. Speed codes 30, 50, 60, 70, 80, 90, 100 and 120 each map to their own small
 * resource id; any other code, such as 0 or 40, gets the default one.
 */
package nl.talririx.fmcore.data.model.reports;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import nl.talririx.fmcore.ResourceIds;

// Lazily picks the small icon matching the camera's speed code.
final class SpeedCam$SmallIconProvider extends Lambda implements Function0 {

   final SpeedCam speedCam;

   SpeedCam$SmallIconProvider(SpeedCam speedCam) {
      // Arity 0 for Kotlin's Lambda base, since invoke takes no arguments.
      super(0);
      this.speedCam = speedCam;
   }

   @Override
   public final Object invoke() {
        int i;

        int speedCode = this.speedCam.getSpeedCode();

        switch (speedCode) {
            case 30:
                i = ResourceIds.speedCamSmall30;
                break;
            case 50:
                i = ResourceIds.speedCamSmall50;
                break;
            case 60:
                i = ResourceIds.speedCamSmall60;
                break;
            case 70:
                i = ResourceIds.speedCamSmall70;
                break;
            case 80:
                i = ResourceIds.speedCamSmall80;
                break;
            case 90:
                i = ResourceIds.speedCamSmall90;
                break;
            case 100:
                i = ResourceIds.speedCamSmall100;
                break;
            case 120:
                i = ResourceIds.speedCamSmall120;
                break;
            default:
                i = ResourceIds.speedCamSmallDefault;
                break;
        }

      return i;
   }
}
