/*
 * Base for bound services whose binder returns the service object itself to local clients.
 */
package com.ellano.duokai_box.control;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class BaseService extends Service {
    private MyBinder binder = new MyBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MyBinder extends Binder {

        /**
         * Unchecked cast; a wrong T fails with ClassCastException where the caller assigns the
         * result.
         */
        public <T extends BaseService> T getService() {
            return (T) BaseService.this;
        }

    }
}
