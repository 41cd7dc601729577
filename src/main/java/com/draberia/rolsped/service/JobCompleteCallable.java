/*
 * Writes the fetched stops of one job and marks the job complete; GetJobsTask runs it inside one
 * database transaction.
 */
package com.draberia.rolsped.service;

import com.j256.ormlite.dao.Dao;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Stop;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

final class JobCompleteCallable implements Callable<Object> {

    final GetJobsTask syncTask;
    final List<Stop> stops;
    final Dao<Stop, Long> stopDao;
    final Job job;
    final Date stopDate;
    final Date firstStopDate;
    final Dao<Job, Integer> jobDao;

    JobCompleteCallable(GetJobsTask syncTask, List<Stop> stops, Dao<Stop, Long> stopDao, Job job, Date stopDate,
            Date firstStopDate, Dao<Job, Integer> jobDao) {
        this.syncTask = syncTask;
        this.stops = stops;
        this.stopDao = stopDao;
        this.job = job;
        this.stopDate = stopDate;
        this.firstStopDate = firstStopDate;
        this.jobDao = jobDao;
    }

    @Override
    public Object call() throws Exception {
        for (Stop stop : stops) {
            stopDao.create(stop);
        }
        // Both dates and state 1 are set in memory first, so the single update below persists them
        // together.
        job.stopDate = stopDate;
        job.firstStopDate = firstStopDate;
        job.syncState = 1;
        // update returns the number of changed rows. Zero means the job row was not found, and the
        // exception makes the transaction roll back the stops created above, so the job stays in
        // state 0 for the next pass.
        if (jobDao.update(job) > 0) {
            // all good
        } else {
            throw new Exception("could not update job's state to COMPLETE (id " + job.id + ")");
        }
        return null;
    }

}
