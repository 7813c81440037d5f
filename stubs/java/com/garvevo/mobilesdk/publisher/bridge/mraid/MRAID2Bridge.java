// Stand-in for the Garvevo ad network (not rebuilt): the MRAID 2 calls a creative makes into Java.
package com.garvevo.mobilesdk.publisher.bridge.mraid;

public interface MRAID2Bridge {

    void createCalendarEvent(String w3cCalendarObject, String w3cCalendarRepeatRuleObject);

    void resize(String resizePropertiesObjectWrapper);

    void expandMRAID2(String url, String dimensions);
}
