/*
 * Stores one location fix as a GPS entry on a background thread, tagged with the external ids of
 * the sync service's active jobs.
 */
package com.draberia.rolsped.service;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.draberia.rolsped.helper.DatabaseHelper;
import com.draberia.rolsped.model.GpsEntry;
import com.draberia.rolsped.model.Job;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class SaveLocationTask extends AsyncTask<Location, Void, Void> {

    final SyncService syncService;

    SaveLocationTask(SyncService syncService) {
        this.syncService = syncService;
    }

    private Void saveLocation(Location... locations) {
        // Only the first location passed is used; LocationUpdateListener passes one per execution.
        Location location = locations[0];
        GpsEntry entry = new GpsEntry();
        entry.latitude = location.getLatitude();
        entry.longitude = location.getLongitude();
        entry.time = new Date(location.getTime());
        // collect the ext ids of the active jobs
        List<Job> activeJobs = syncService.getActiveJobs();
        // The ids are joined with commas in list order, so jobs 12, 40 and 7 give "12,40,7". With
        // no active jobs, ext_job_ids is left unset and the entry is still saved.
        if (activeJobs != null && activeJobs.size() > 0) {
            Iterator<Job> iter = activeJobs.iterator();
            String jobIdString = iter.next().ext_id.toString();
            while (iter.hasNext()) {
                jobIdString += "," + iter.next().ext_id;
            }
            entry.ext_job_ids = jobIdString;
        }
        // save entry
        try {
            // A database failure is logged at error level and the fix is not stored.
            DatabaseHelper dbHelper = syncService.getHelper();
            dbHelper.getGpsEntryDao().create(entry);
        } catch (Exception e) {
            Log.e("SaveLocationTask", "Could not save GpsEntry!", e);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Location... params) {
        return saveLocation(params);
    }

}
