/*
 * Synchronises the local job table with the job list returned by the SOAP service in one
 * background pass. It first purges jobs that an earlier pass hid silently. Next, one transaction
 * inserts shipments not yet stored and marks stored jobs missing from the list as deleted. It then
 * fetches stops for every job still in sync state 0 and completes each job in its own transaction.
 * If any job was completed or visibly deleted, it messages all registered clients with the counts
 * and a timestamp and plays the default notification sound. Every exception is logged, never
 * rethrown.
 */
package com.draberia.rolsped.service;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.draberia.rolsped.helper.SoapClient;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped.model2.Shipment;
import com.draberia.rolsped.model2.StopData;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

/**
 * Asynchronous task to sync the jobs and their stops with the main database
 * and to notify the clients of new or deleted jobs.
 */
final class GetJobsTask extends AsyncTask<Object, Void, Void> {

    final SyncService syncService;

    GetJobsTask(SyncService syncService) {
        this.syncService = syncService;
    }

    private Void fetchJobs() {
        try {
            Dao<Job, Integer> jobsDao = syncService.getHelper().getJobDao();

            // delete all jobs already set to DELETED that have a firstSeen date
            {
                DeleteBuilder<Job, Integer> deleteBuilder = jobsDao.deleteBuilder();
                // Only rows in state 2 with a firstSeen date go. JobInsertCallable sets firstSeen
                // only for jobs it hides silently, so visibly deleted jobs (firstSeen null) stay
                // in the table. Because this runs before the insert step, a silently hidden job is
                // removed one pass after it was hidden.
                deleteBuilder.where().eq("syncState", 2).and()
                        .isNotNull("firstSeen");
                deleteBuilder.delete();
            }
            
            SoapClient client = SoapClient.getInstance();
            SoapObject methodInfo = new SoapObject("monitoring.logistics.example", "getAuftrage");
            List<Shipment> shipmentList = (Vector<Shipment>) client.invoke(methodInfo);

            // extIds collects every order id in the current list, including ids already stored;
            // JobInsertCallable uses it to find stored jobs that are no longer delivered.
            ArrayList<Integer> extIds = new ArrayList<Integer>();
            LinkedList<Job> newJobs = new LinkedList<Job>();
            // create a list of all currently visible jobs to remove old
            // rows
            // check if job already exists
            for (Shipment shipment : shipmentList) {
                extIds.add(shipment.orderId);
                // Runs one count query per shipment; an order id already stored is skipped, so
                // existing jobs are never reloaded from the shipment.
                long count = jobsDao.countOf(jobsDao.queryBuilder().setCountOf(true).where()
                        .eq("ext_id", shipment.orderId).prepare());
                if (count == 0) {
                    Job job = new Job();
                    job.loadFrom(shipment);
                    newJobs.add(job);
                }
            }

            // put all new jobs in the database
            int deleted = TransactionManager.callInTransaction(syncService.getHelper().getConnectionSource(),
                    new JobInsertCallable(this, newJobs, jobsDao, extIds));

            // deleted counts only the jobs visibly deleted by the second update in
            // JobInsertCallable, not the silently hidden ones. newCount counts jobs whose stops
            // were stored in this pass, not the jobs inserted above.
            int newCount = 0;
            // update incomplete jobs
            try {
                // Jobs stay in state 0 until JobCompleteCallable sets them to 1, so a job skipped
                // or failed here is retried on the next pass.
                List<Job> incompleteJobs = jobsDao.queryForEq("syncState", 0);
                if (incompleteJobs.size() > 0) {
                    Dao<Stop, Long> stopsDao = syncService.getHelper().getStopDao();
                    for (Job job : incompleteJobs) {
                        client = SoapClient.getInstance();
                        SoapObject stopsInfo = new SoapObject("monitoring.logistics.example", "getStops");
                        stopsInfo.addProperty("auftragRolandId", Integer.valueOf(job.ext_id));
                        // An exception from this call is not caught per job: it jumps to the outer
                        // stop-sync catch and ends stop sync for all remaining jobs.
                        List<StopData> stopList = (Vector<StopData>) client.invoke(stopsInfo);
                        if (stopList.size() == 0) {
                            Log.w("GetJobsTask", "no stops found, job: " + job.ext_id + "), processing next job!");
                            continue;
                        }
                        Date stopDate = null;
                        List<Stop> stops = new LinkedList<Stop>();
                        for (StopData stopData : stopList) {
                            Stop stop = new Stop();
                            stop.loadFrom(stopData);
                            stop.job = job;
                            stops.add(stop);
                            // stopDate takes the delivery time of the last stop with stop def 5
                            // when the job's type is 3, and otherwise of the last stop with stop
                            // def 3; later matches overwrite earlier ones.
                            if (job.getExt_auftrag().type == 3) {
                                if (stopData.stopType != null && stopData.stopType.getStopDef() == 5)
                                    stopDate = stopData.deliveryTime;
                            } else {
                                if (stopData.stopType != null && stopData.stopType.getStopDef() == 3)
                                    stopDate = stopData.deliveryTime;
                            }
                        }
                        // 99 acts as a ceiling: the stop with the lowest sorting below 99 wins,
                        // and the first one wins on ties. For sortings 4, 2, 7 the stop with 2 is
                        // chosen. If every sorting is 99 or more, no stop is chosen and the
                        // current time is used.
                        int min_priority = 99;
                        StopData firstStop = null;
                        for (StopData stopData : stopList) {
                            if (stopData.sorting < min_priority) {
                                min_priority = stopData.sorting;
                                firstStop = stopData;
                            }
                        }
                        Date firstStopDate = null;
                        if (firstStop != null) {
                            firstStopDate = firstStop.deliveryTime;
                        } else {
                            firstStopDate = new Date();
                        }
                        // Without a stop of the matching type, the job's stopDate falls back to
                        // the first stop's date.
                        if (stopDate == null) {
                            stopDate = firstStopDate;
                        }
                        // Stops and the job's state change are written in one transaction, so a
                        // failed job update leaves no orphan stops; the failure is logged and the
                        // loop moves on.
                        try {
                            TransactionManager.callInTransaction(syncService.getHelper().getConnectionSource(),
                                    new JobCompleteCallable(this, stops, stopsDao, job, stopDate, firstStopDate,
                                            jobsDao));
                            newCount++;
                        } catch (Exception ex) {
                            Log.w("GetJobsTask", "Exception thrown during update of incomplete job!", ex);
                        }
                    }
                }
            } catch (Exception e) {
                Log.w("GetJobsTask", "Exception thrown in stops sync!", e);
            }

            // notify all clients of new or deleted jobs
            boolean haveNew = newCount > 0;
            boolean haveDeleted = deleted > 0;
            if (haveNew || haveDeleted) {
                // Message what 2 goes to every registered client, and the bundle carries only the
                // counts that are above zero.
                Message msg = Message.obtain(null, 2);
                Bundle data = new Bundle();
                if (haveNew) {
                    data.putInt("new", newCount);
                }
                if (haveDeleted) {
                    data.putInt("deleted", deleted);
                }
                data.putLong("timestamp", (new Date()).getTime());
                msg.setData(data);
                syncService.sendToClients(msg);
                // A sound failure is only logged; the message has already been sent.
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(syncService.getApplicationContext(), notification);
                    r.play();
                } catch (Exception e) {
                    Log.w("GetJobsTask", "doInBackground() - could not play notification");
                }
            }
        } catch (Exception e) {
            Log.w("GetJobsTask", "Exception thrown in doInBackground!", e);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return fetchJobs();
    }
}
