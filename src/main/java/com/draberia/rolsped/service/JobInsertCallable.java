/*
 * Inserts new jobs and marks every stored job missing from the delivered id list as deleted (state
 * 2), returning how many were marked visibly; GetJobsTask runs it in one transaction.
 */
package com.draberia.rolsped.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.draberia.rolsped.model.Job;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.Callable;

final class JobInsertCallable implements Callable<Integer> {

    final GetJobsTask syncTask;
    final LinkedList<Job> jobs;
    final Dao<Job, Integer> jobDao;
    final ArrayList<Integer> extIds;

    JobInsertCallable(GetJobsTask syncTask, LinkedList<Job> jobs, Dao<Job, Integer> jobDao,
            ArrayList<Integer> extIds) {
        this.syncTask = syncTask;
        this.jobs = jobs;
        this.jobDao = jobDao;
        this.extIds = extIds;
    }

    @Override
    public Integer call() throws SQLException {
        // insert the new jobs
        for (Job job : jobs) {
            jobDao.create(job);
        }
        // invisible jobs are not shown, set them to DELETED silently
        UpdateBuilder<Job, Integer> ignoredBuilder = jobDao.updateBuilder();
        ignoredBuilder.updateColumnValue("syncState", 2);
        ignoredBuilder.updateColumnValue("firstSeen", new Date());
        ignoredBuilder.where().ne("syncState", 2).and()
                .notIn("ext_statusId", Job.StatusId.SHOW_STATES).and().notIn("ext_id", extIds);
        ignoredBuilder.update();

        // set all other jobs not currently visible to DELETED visibly
        UpdateBuilder<Job, Integer> builder = jobDao.updateBuilder();
        builder.updateColumnValue("syncState", 2);
        builder.updateColumnValue("firstSeen", null);
        builder.where().ne("syncState", 2).and().notIn("ext_id", extIds);
        return builder.update();
    }

}
