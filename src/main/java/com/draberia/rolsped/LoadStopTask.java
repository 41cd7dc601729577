package com.draberia.rolsped;

import android.os.AsyncTask;

final class LoadStopTask extends AsyncTask<Object, Object, Object> {
	final StopActivity activity;
	
	LoadStopTask(StopActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The previous-stop check runs only for jobs with status 2000.
		if(activity.job.getExt_statusId() == 2000) {
	    	// Prüfen, ob der letzte Stopp bereits abgefahren ist
			if(activity.isPreviousStopFinished(activity.stop)) {
				StopActivity.enableNextButton(activity);
			}
	    }
		
		// Prüfen, ob es der letzte oder erste Stop des Auftrags ist
		activity.firstStop = activity.isFirstStop(activity.stop);
		// Both flags are written on the background thread before onPostExecute reads them.
		activity.lastStop = activity.isLastStop(activity.stop);
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the UI thread after both flags are set.
		StopActivity.createButtons(activity);
	}
}
