/*
 * Saves a reported problem on a background thread and shows the result on the UI thread. The text
 * and problem type come from the constructor. The job and stop references are read from the
 * activity at construction time. On success, message code 5 goes to the service connector, a
 * confirmation toast appears and the activity closes. On a database error, a failure toast is
 * shown and the activity stays open.
 */
package com.draberia.rolsped;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Problem;
import com.draberia.rolsped.model.ProblemType;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped.service.ServiceConnector;

import java.sql.SQLException;

final class SaveProblemTask extends AsyncTask<String, Integer, Boolean> {
	final ProblemActivity activity;
	private ProblemType problemType;
	private String text;
	private Job job;
	private Stop stop;
	
	public SaveProblemTask(ProblemActivity activity, ProblemType problemType, String text) {
		this.activity = activity;
		this.problemType = problemType;
		this.text = text;
		this.job = activity.job;
		this.stop = activity.application.stop;
	}
	
	private Boolean saveProblem() {
		boolean success = false;
		try {
			Dao<Problem, Long> problemDao = activity.getHelper().getProblemDao();
			
			Problem problem = new Problem();
			problem.type = this.problemType;
			problem.text = text;
			problem.job = job;
			problem.stop = this.stop;
			
			problemDao.create(problem);
		    
			// The message is sent only after create returns, because a failed create jumps
			// straight to the catch.
			ServiceConnector.sendMessage(Message.obtain(null, 5));
			
			success = true;
		} catch(SQLException e) {
			Log.w("ReportTask", "Exception thrown in doInBackground!", e);
		}

		return success;
    }
	
	@Override
	protected final Boolean doInBackground(String... params) {
		return saveProblem();
    }

	@Override
	protected final void onPostExecute(Boolean success) {
		if(success) {
			Toast.makeText(this.activity, "Problem gespeichert", Toast.LENGTH_SHORT).show();
	   
			activity.finish();
		} else {
			Toast.makeText(this.activity, "Konnte nicht gespeichert werden", Toast.LENGTH_SHORT).show();
		}
	}
}
