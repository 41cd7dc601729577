/*
 * Starts the job, problem-type and driver sync tasks once a minute while the device is online, and
 * keeps each started task on the sync service.
 */
package com.draberia.rolsped.service;

import android.os.AsyncTask;

final class PeriodicSyncRunnable implements Runnable {

    final SyncService syncService;

    PeriodicSyncRunnable(SyncService syncService) {
        this.syncService = syncService;
    }

    public void run() {
        if (syncService.isOnline()) {
            // only start tasks if not already running
            if ((syncService.jobsTask == null) || (syncService.jobsTask.getStatus() == AsyncTask.Status.FINISHED)) {
                syncService.jobsTask = (GetJobsTask) new GetJobsTask(syncService).execute();
            }
            if ((syncService.problemsTask == null) || (syncService.problemsTask.getStatus() == AsyncTask.Status.FINISHED)) {
                syncService.problemsTask = (GetProblemsTask) new GetProblemsTask(syncService).execute();
            }
            if ((syncService.driverInfoTask == null)
                    || (syncService.driverInfoTask.getStatus() == AsyncTask.Status.FINISHED)) {
                syncService.driverInfoTask = (DriverInfoTask) new DriverInfoTask(syncService).execute();
            }
        }
        // Reposts itself every 60 seconds even when offline, so syncing resumes when the
        // connection returns.
        syncService.handler.postDelayed(this, 60000L);
    }
}
