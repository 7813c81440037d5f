// Stand-in for the Garvevo ad network (not rebuilt): the SDK's own dialog texts (English only).
package com.garvevo.mobilesdk.publisher.locale;

import android.content.Context;

public class LocalizedTextsProvider {

    public enum TextResources {
        TXT_CONFIRM("Confirm"),
        TXT_DONT_ALLOW("Don't allow"),
        TXT_STORE_PICTURE_ALERT("The ad wants to save a picture on your device."),
        TXT_STORE_SCREENSHOT_ALERT("The ad wants to save a screenshot on your device."),
        TXT_TAKE_PHOTO_ALERT("The ad wants to open the camera."),
        TXT_CREATE_CALENDAR_EVENT_ALERT("The ad wants to add an event to your calendar.");

        private final String text;

        TextResources(String text) {
            this.text = text;
        }
    }

    public String getText(Context context, TextResources resource) {
        return resource.text;
    }
}
