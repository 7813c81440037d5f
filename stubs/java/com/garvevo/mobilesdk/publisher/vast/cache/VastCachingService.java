// Stand-in for the Garvevo ad network (not rebuilt): the video caching service; with no ad network there is nothing to fetch, so each start ends at once.
package com.garvevo.mobilesdk.publisher.vast.cache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VastCachingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
