// Stand-in for the Garvevo ad network (not rebuilt): the rich-media view as its MRAID bridge talks to it.
package com.garvevo.mobilesdk.publisher.view.internal;

import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;

public interface RichMediaViewCallback {

    void injectJavaScript(String script);

    void resizeMRAID2(BannerResizeProperties resizeProperties);

    void onError(String message);
}
