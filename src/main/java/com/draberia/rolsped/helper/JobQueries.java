package com.draberia.rolsped.helper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Stop;

import java.sql.SQLException;

public final class JobQueries
{
	/**
	 * The jobs in progress: complete and accepted jobs with at least one stop that has a status.
	 */
	public static QueryBuilder<Job, Integer> unsyncedAcceptedJobsQuery(Dao<Job, Integer> jobDao, Dao<Stop, Long> stopDao) throws SQLException
	{
		QueryBuilder<Stop, Long> startedStops = stopDao.queryBuilder();
		startedStops.selectColumns(Stop.JOB_FIELD_NAME).where().ne(Stop.EXT_STATUSID_FIELD_NAME, 0);

		QueryBuilder<Job, Integer> jobs = jobDao.queryBuilder();
		jobs.where().eq(Job.SYNCSTATE_FIELD_NAME, 1)
			.and().eq(Job.EXT_STATUSID_FIELD_NAME, 2000)
			.and().in(Job.ID_FIELD_NAME, startedStops);
		return jobs;
	}
}
