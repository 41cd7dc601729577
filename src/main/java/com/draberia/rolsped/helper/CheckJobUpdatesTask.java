/*
 * Background check that marks unseen jobs in the database as seen and then tells the driver about
 * them. onPreExecute restores results saved by a cancelled earlier run. doInBackground stamps job
 * rows and checks whether the job on screen still exists, and onPostExecute turns what was
 * gathered into an alert. On cancellation, AsyncTask calls onCancelled instead of onPostExecute,
 * and it stores the findings in the activity's preferences for the next run.
 */
package com.draberia.rolsped.helper;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.draberia.rolsped.OverviewActivity;
import com.draberia.rolsped.model.Job;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

final class CheckJobUpdatesTask extends AsyncTask
{
	final BaseJobActivity activity;
	/**
	 * Set only when saved results were restored. doInBackground then skips stamping, because those
	 * rows were already stamped and the restored values must not be replaced.
	 */
	private boolean canceled = false;
	private boolean jobDeleted = false;
	private int newCount = 0;
	private String deletedString;
	private Job job;


	public CheckJobUpdatesTask(BaseJobActivity activity, Job job)
	{
		this.activity = activity;
		this.job = job;
	}


	@Override
	protected final Object doInBackground(Object[] params)
	{
		try
		{
			Dao<Job, Integer> jobDao = activity.getHelper().getJobDao();

			if (!canceled)
			{
				// get all deleted jobs that have not been seen yet
				List<Job> deletedJobs = jobDao.queryBuilder().selectColumns("ext_auftrag")
					.where().eq("syncState", 2)
					.and().isNull("firstSeen")
					.query();
				// References are sorted before joining, so B7 and A3 read "A3, B7". With no rows,
				// deletedString stays null.
				if (deletedJobs.size() > 0)
				{
					Integer[] deletedJobIds = new Integer[deletedJobs.size()];
					String[] deletedJobNames = new String[deletedJobs.size()];
					int i = 0;
					for (Job deletedJob : deletedJobs)
					{
						deletedJobNames[i] = deletedJob.getExt_auftrag().truckReference;
						deletedJobIds[i] = deletedJob.id;
						i++;
					}
					Arrays.sort(deletedJobNames);
					deletedString = TextUtils.join(", ", deletedJobNames);

					// set their firstSeen to now, to prevent this from showing next time
					UpdateBuilder<Job, Integer> updateBuilder = jobDao.updateBuilder();
					updateBuilder.updateColumnValue("firstSeen", new Date());
					// The update repeats the query's conditions and adds the collected ids, so a
					// row that turns unseen and removed after the query is not stamped without
					// having been named.
					updateBuilder.where().eq("syncState", 2)
						.and().isNull("firstSeen")
						.and().in("_id", (Object[]) deletedJobIds);
					updateBuilder.update();
				}

				// mark unseen new jobs filtered by their first stop date as seen
				GregorianCalendar calendar = new GregorianCalendar();
				// todayBegin is the local midnight that starts today, and todayEnd is the midnight
				// after it. A job whose first stop is at 08:00 tomorrow is ge todayEnd, so it is
				// stamped here without being counted.
				GregorianCalendar todayBegin = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
				GregorianCalendar todayEnd = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
				todayEnd.add(Calendar.DATE, 1);
				UpdateBuilder<Job, Integer> updateBuilder = jobDao.updateBuilder();
				updateBuilder.updateColumnValue("firstSeen", new Date());
				// Only a first stop date outside today (before todayBegin or from todayEnd on) matches.
				Where<Job, Integer> where = updateBuilder.where();
				where.and(where.eq("syncState", 1),
					where.eq("ext_statusId", 1000),
					where.or(where.lt("firstStopDate", todayBegin.getTime()), where.ge("firstStopDate", todayEnd.getTime())),
					where.isNull("firstSeen"));
				updateBuilder.update();

				// mark all remaining unseen new jobs as seen and count them
				updateBuilder = jobDao.updateBuilder();
				updateBuilder.updateColumnValue("firstSeen", new Date());
				// The remaining rows are unseen jobs whose first stop falls within today, plus
				// those with a null firstStopDate, which the SQL comparisons above never match.
				// update returns the number of rows changed, and that becomes the announced count.
				updateBuilder.where().eq("syncState", 1)
					.and().eq("ext_statusId", 1000)
					.and().isNull("firstSeen");
				newCount = updateBuilder.update();
			}

			// if we are not viewing any job anymore, don't bother to see if it is deleted
			if (job != null)
			{
				// Runs even after a restore, since it concerns the job on screen; a missing row
				// and syncState 2 both count as removed.
				Job currentJob = jobDao.queryForSameId(job);
				if (currentJob == null || currentJob.syncState.intValue() == 2)
				{
					jobDeleted = true;
				}
			}
		}
		catch (SQLException ex)
		{
			Log.w("CheckJobUpdatesTask", "Exception thrown in doInBackground!", ex);
		}
		return null;
	}


	@Override
	protected final void onCancelled(Object result)
	{
		// Saves only when there is something to announce; the canceled flag tells the next
		// onPreExecute to restore these values.
		if (newCount > 0 || deletedString != null)
		{
			SharedPreferences.Editor preferencesEditor = activity.preferences.edit();
			preferencesEditor.putBoolean("CheckJobUpdatesTask_canceled", true);
			preferencesEditor.putInt("CheckJobUpdatesTask_new", newCount);
			preferencesEditor.putString("CheckJobUpdatesTask_deletedString", deletedString);
			preferencesEditor.apply();
		}
	}


	@Override
	protected final void onPostExecute(Object result)
	{
		String message = "";
		if (deletedString != null)
		{
			// The parts are joined by a newline, so one removed job plus newCount 2 gives a
			// two-line alert.
			message += String.format("Auftrag %s wurde storniert!", deletedString);
		}
		if (newCount == 1)
		{
			message += (!message.isEmpty() ? "\n" : "") + "Neuer Auftrag in Ihrer Auftragsliste!";
		}
		else if (newCount > 1)
		{
			message += (!message.isEmpty() ? "\n" : "") + "Neue Auftr\u00e4ge in Ihrer Auftragsliste!";
		}
		// A removed current job always redirects to OverviewActivity, even with an empty message;
		// otherwise a dialog appears only for non-empty text.
		if (jobDeleted)
		{
			activity.showAlert(message, OverviewActivity.class);
		}
		else if (!message.isEmpty())
		{
			activity.showAlert(message, null);
		}
	}


	@Override
	protected final void onPreExecute()
	{
		// Runs on the main thread before doInBackground. The flag is cleared at once, so restored
		// results are shown only once.
		if (activity.preferences.getBoolean("CheckJobUpdatesTask_canceled", false))
		{
			canceled = true;
			newCount = activity.preferences.getInt("CheckJobUpdatesTask_new", 0);
			deletedString = activity.preferences.getString("CheckJobUpdatesTask_deletedString", null);

			SharedPreferences.Editor preferencesEditor = activity.preferences.edit();
			preferencesEditor.putBoolean("CheckJobUpdatesTask_canceled", false);
			preferencesEditor.apply();
		}
	}
}
