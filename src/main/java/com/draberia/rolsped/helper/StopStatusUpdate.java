/*
 * Transactional work for BaseJobActivity.updateStopStatus. It writes the stop's new status and
 * records a status row carrying the stop, its job and the optional data. When lastStop is set, it
 * also moves the job to status 4000 and adds a job-level status row. Every failed write throws, so
 * callInTransaction rolls back all of these writes together.
 */
package com.draberia.rolsped.helper;

import com.j256.ormlite.dao.Dao;
import com.draberia.rolsped.model.Status;
import com.draberia.rolsped.model.Stop;

import java.util.concurrent.Callable;

final class StopStatusUpdate implements Callable
{
	final BaseJobActivity activity;
	final Stop stop;
	final int statusCode;
	final Dao stopDao;
	final Status.Data data;
	final Dao statusDao;
	/**
	 * The caller decides this before the transaction starts; this class does not check the stop's
	 * position.
	 */
	final boolean lastStop;
	final Dao jobDao;

	StopStatusUpdate(BaseJobActivity activity, Stop stop, int statusCode, Dao stopDao, Status.Data data, Dao statusDao, boolean lastStop, Dao jobDao)
	{
		this.activity = activity;
		this.stop = stop;
		this.statusCode = statusCode;
		this.stopDao = stopDao;
		this.data = data;
		this.statusDao = statusDao;
		this.lastStop = lastStop;
		this.jobDao = jobDao;
	}

	@Override
	public final Object call() throws Exception
	{
		stop.setExt_statusId(statusCode);
		if (stopDao.update(stop) <= 0)
		{
			throw new Exception("Could not update stop's ext_statusId (id " + stop.id + ")");
		}
		Status stopStatusUpdate = new Status();
		stopStatusUpdate.job = stop.job;
		stopStatusUpdate.stop = stop;
		stopStatusUpdate.ext_statusId = statusCode;
		stopStatusUpdate.ext_data = data;
		if (statusDao.create(stopStatusUpdate) <= 0)
		{
			throw new Exception("Could not create new status for the stop update (id " + stop.id + ")");
		}

		// The job's status row carries no stop, unlike the stop's row above. The in-memory stop
		// and job keep their new ids even if a later write throws and the transaction rolls back.
		if (lastStop)
		{
			stop.job.setExt_statusId(4000);
			if (jobDao.update(stop.job) <= 0)
			{
				throw new Exception("Could not update job's ext_statusId (id " + stop.job.id + ")");
			}
			Status status = new Status();
			status.job = stop.job;
			status.ext_statusId = 4000;
			if (statusDao.create(status) <= 0)
			{
				throw new Exception("Could not create new status for the job update (id " + stop.job.id + ")");
			}
		}
		return null;
	}
}
