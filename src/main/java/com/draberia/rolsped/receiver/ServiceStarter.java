/*
 * Starts SyncService for every broadcast it receives, without looking at the intent's action.
 */
package com.draberia.rolsped.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draberia.rolsped.service.SyncService;

public class ServiceStarter extends BroadcastReceiver {
    private static final String TAG = ServiceStarter.class.getSimpleName();
    
    public ServiceStarter() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, SyncService.class);
        context.startService(serviceIntent);
    }
}
