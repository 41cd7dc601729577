/*
 * When run, starts location updates on the sync service and then its periodic sync tasks.
 */
package com.draberia.rolsped.service;

final class SyncStartRunnable implements Runnable {

    final SyncService syncService;

    SyncStartRunnable(SyncService syncService) {
        this.syncService = syncService;
    }

    public void run() {
        syncService.startLocationUpdates();
        syncService.startTasks();
    }
}
