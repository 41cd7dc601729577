/*
 * Click handler for a stop's status button that asks the driver to confirm the change before the
 * stored status id is applied. The number of jobs from the unsynced-accepted query sets the
 * confirmation text. Stop types with trailerPlate 1 get the trailer-plate dialog instead of the
 * plain confirm dialog. The status id goes into the dialog's arguments under "statusId" before the
 * dialog is shown with the tag "update_status".
 */
package com.draberia.rolsped;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.j256.ormlite.dao.Dao;
import com.draberia.rolsped.ui.ConfirmDialog;
import com.draberia.rolsped.ui.TrailerplateDialog;
import com.draberia.rolsped.helper.JobQueries;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped.model2.StopType;
import com.draberia.rolsped2.R;

final class StatusButtonClickListener implements View.OnClickListener {
	final StopActivity activity;
	final StopType stopType;
	final int statusId;
	
	StatusButtonClickListener(StopActivity activity, StopType stopType, int statusId) {
		this.activity = activity;
		this.stopType = stopType;
		this.statusId = statusId;
	}

	@Override
	public final void onClick(View view) {
		int jobCount = 0;
		
		// Running jobs are counted only at the first stop. A failed query leaves the
		// count at 0, which gives the default text.
		if(this.activity.firstStop) {
		    try {
		    	Dao<Job, Integer> jobDao = this.activity.getHelper().getJobDao();
		    	Dao<Stop, Long> stopDao = this.activity.getHelper().getStopDao();
		    	
		    	jobCount = JobQueries.unsyncedAcceptedJobsQuery(jobDao, stopDao).query().size();
		    } catch(Exception e) {
		    	Log.w(StopActivity.TAG, "loadStatusButtons() - activeJobs query - Exception thrown!", e);
		    }
		}
		
		String confirmText;
		// A count of 1 gives the singular warning and 2 or more give the plural one. Otherwise the
		// text comes from the button_stop_angekommen string resource.
		if(jobCount == 1)
			confirmText = "Es gibt einen laufenden Auftrag, wollen Sie einen neuen beginnen?";
		else if(jobCount > 1)
			confirmText = "Es gibt laufende Aufträge, wollen Sie einen neuen beginnen?";
		else
			confirmText = this.activity.getText(R.string.button_stop_angekommen).toString();
		
		ConfirmDialog dialog;
		// A null trailerPlate counts as 0, so only an explicit 1 selects the trailer-plate dialog.
		if((stopType.trailerPlate != null ? stopType.trailerPlate.intValue() : 0) == 1) {
			dialog = TrailerplateDialog.newTrailerplateDialog(confirmText);
		} else {
			dialog = ConfirmDialog.newInstance(confirmText);
		}
		Bundle bundle = dialog.getArguments();
		bundle.putInt("statusId", statusId);
		dialog.show(this.activity.getFragmentManager(), "update_status");
	}
}
