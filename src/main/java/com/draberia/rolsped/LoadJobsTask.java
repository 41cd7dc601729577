/*
 * Loads the jobs for the overview list on a background thread and picks one stop to show for each
 * job, then hands the rows to the activity's list on the UI thread. Jobs must have syncState 1 and
 * one of the shown status ids, and they are sorted by stopDate in ascending order. A database
 * error returns null. In that case the current adapter stays and only the empty message is set.
 */
package com.draberia.rolsped;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.SelectArg;
import com.draberia.rolsped.ui.JobListAdapter;
import com.draberia.rolsped.ui.JobRow;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Stop;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

final class LoadJobsTask extends AsyncTask<Object, Object, Object> {
	final OverviewActivity activity;

	LoadJobsTask(OverviewActivity activity) {
		this.activity = activity;
	}
	
	private List<JobRow> loadJobs() {
		List<JobRow> jobRows = null;
		
		try {
			Dao<Job, Integer> jobDao = activity.getHelper().getJobDao();
            Dao<Stop, Long> stopDao = activity.getHelper().getStopDao();

			PreparedQuery<Job> jobQuery = jobDao.queryBuilder()
								.orderBy("stopDate", true)
								.where()
								.eq("syncState", 1)
								.and()
								.in("ext_statusId", Job.StatusId.SHOW_STATES)
								.prepare();
			
			// The four stop queries below share this one argument, so setting it to the current
			// job in the loop binds every one of them to that job.
			SelectArg jobArg = new SelectArg();
			
			PreparedQuery<Stop> abgesatteltCountQuery = stopDao.queryBuilder()
                                .setCountOf(true)
                                .where()
                                .eq("job_id", jobArg)
                                .and()
                                .eq("ext_statusId", Stop.StatusId.ABGESATTELT)
                                .prepare();
			
			PreparedQuery<Stop> loadingQuery = stopDao.queryBuilder()
								.where()
								.eq("job_id", jobArg)
								.and()
								.eq("ext_stopType_stopdef", 3)
								.prepare();
			
			PreparedQuery<Stop> unloadingQuery = stopDao.queryBuilder()
								.where()
								.eq("job_id", jobArg)
								.and()
								.eq("ext_stopType_stopdef", 5)
								.prepare();
			
			PreparedQuery<Stop> stopQuery = stopDao.queryBuilder()
								.orderBy("ext_sorting", true)
								.where()
								.eq("job_id", jobArg)
								.prepare();
			
			jobRows = new LinkedList<JobRow>();
			for(Job job : jobDao.query(jobQuery)) {
				JobRow jobRow = new JobRow();
				jobArg.setValue(job);
				
				// The flag is set when at least one of the job's stops has the ABGESATTELT status;
				// it is never cleared here.
				if(stopDao.countOf(abgesatteltCountQuery) > 0) {
					job.abgesattelt = true;
				}
				
				jobRow.job = job;
				// Order type 3 shows the first unloading stop (stopdef 5), other types the first
				// loading stop (stopdef 3). If that stop is missing, the lowest ext_sorting stop
				// is used, and a job with no stops keeps a null stop.
				if(job.getExt_auftrag().type == 3)
					jobRow.stop = stopDao.queryForFirst(unloadingQuery);
				else
					jobRow.stop = stopDao.queryForFirst(loadingQuery);
				if(jobRow.stop == null)
					jobRow.stop = stopDao.queryForFirst(stopQuery);
				
				jobRows.add(jobRow);
			}
			
		} catch(SQLException e) {
			Log.w("GetJobsTask", "Exception thrown in doInBackground!", e);
			jobRows = null;
		}
		
		return jobRows;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadJobs();
	}

	@Override
	protected final void onPostExecute(Object data) {
		@SuppressWarnings("unchecked")
		List<JobRow> jobRows = (List<JobRow>) data;
		// An empty list shows the message and still installs an empty adapter; null only shows the
		// message.
		if(jobRows == null || jobRows.size() == 0) {
			TextView message = (TextView) activity.jobsList.getEmptyView();
			message.setText("Keine Daten vorhanden");
		}
		
    	if(jobRows != null) {
    		activity.jobAdapter = new JobListAdapter(activity, jobRows);
    		activity.jobsList.setAdapter(activity.jobAdapter);
    	}
    }
}
