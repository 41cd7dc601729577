/*
 * Starts PushService, then reposts itself on the sync service's handler to do so again every 60
 * seconds.
 */
package com.draberia.rolsped.service;

import android.content.Intent;

final class PushServiceStarter implements Runnable {

    final SyncService syncService;

    PushServiceStarter(SyncService syncService) {
        this.syncService = syncService;
    }

    public void run() {
        syncService.startService(new Intent(syncService, PushService.class));
        syncService.handler.postDelayed(this, 60000L);
    }
}
