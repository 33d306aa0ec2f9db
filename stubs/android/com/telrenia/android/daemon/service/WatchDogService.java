// Stand-in for the keep-alive daemon library (WatchDogService): a service the app enables to keep its
// process around; it keeps itself running (sticky) and does nothing else.
package com.telrenia.android.daemon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WatchDogService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
