/*
 * Keeps ServiceConnector's shared messenger in step with the binding to SyncService.
 */
package com.draberia.rolsped.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

final class MessengerConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Messages queued while unbound are sent as soon as the connection exists; after a
        // disconnect, sends queue again.
        ServiceConnector.messenger = new Messenger(service);
        ServiceConnector.flushPendingMessages();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServiceConnector.messenger = null;
    }
}
