/*
 * Transactional work for BaseJobActivity.updateJobStatus: it writes the new status id to the job
 * row and adds a matching status row with no stop.
 */
package com.draberia.rolsped.helper;

import com.j256.ormlite.dao.Dao;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Status;

import java.util.concurrent.Callable;

final class JobStatusUpdate implements Callable
{
	final BaseJobActivity activity;
	final Job job;
	final int statusCode;
	final Dao jobDao;
	final Dao statusDao;

	JobStatusUpdate(BaseJobActivity activity, Job job, int statusCode, Dao jobDao, Dao statusDao)
	{
		this.activity = activity;
		this.job = job;
		this.statusCode = statusCode;
		this.jobDao = jobDao;
		this.statusDao = statusDao;
	}

	@Override
	public final Object call() throws Exception
	{
		// Either failed write throws, so callInTransaction commits both writes or neither. The
		// in-memory job keeps the new id even when the transaction rolls back.
		job.setExt_statusId(statusCode);
		if (jobDao.update(job) <= 0)
		{
			throw new Exception("Could not update job's ext_statusId (id " + job.id + ")");
		}
		Status jobStatusUpdate = new Status();
		jobStatusUpdate.job = job;
		jobStatusUpdate.ext_statusId = statusCode;
		if (statusDao.create(jobStatusUpdate) <= 0)
		{
			throw new Exception("Could not create new status for the job update (id " + job.id + ")");
		}
		return null;
	}
}
