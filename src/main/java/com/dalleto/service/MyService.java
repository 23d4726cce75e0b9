/*
 * A bound Android service whose onBind always returns the same LocalBinder. Clients use getService
 * on that binder to get a direct reference to the running MyService instance and call its methods
 * in the same process.
 */
package com.dalleto.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class MyService extends Service {
    private static final String TAG = "MyService";
    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind~~~~~~~~~~");
        return mBinder;
    }
    
    public class LocalBinder extends Binder {
        String stringToSend = "I'm the test String";

        public MyService getService() {
            Log.i(TAG, "getService ---> " + MyService.this);
            return MyService.this;
        }
    }
}
