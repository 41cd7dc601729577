/*
 * Holds the view wrappers of one inflated job row, so JobListAdapter.getView can bind a recycled
 * row through its tag without looking them up again.
 */
package com.draberia.rolsped.ui;

import android.view.View;

import com.draberia.rolsped.view.job.JobButtons;
import com.draberia.rolsped.view.job.JobDetails;
import com.draberia.rolsped.view.job.JobHeader;
import com.draberia.rolsped.view.job.JobStatus;

final class JobRowHolder
{
	JobRowHolder()
	{
		super();
	}
	View row;
	JobHeader jobHeader;
	JobDetails schedule;
	JobStatus status;
	JobButtons acceptDecline;
}
