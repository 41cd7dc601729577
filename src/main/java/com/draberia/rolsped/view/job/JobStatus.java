package com.draberia.rolsped.view.job;

import android.view.View;

import com.draberia.rolsped.model.Job;
import com.draberia.rolsped2.R;

public final class JobStatus {
	private View unhitchedView;
	private View acceptedView;

	public JobStatus(final View root) {
		unhitchedView = root.findViewById(R.id.job_abgesattelt);
		acceptedView = root.findViewById(R.id.job_accepted);
	}

	/**
	 * Bind the job status to the status view. Set both status views visibility depending on the respective values in the job.
	 */
	public final void bindStatus(Job job) {
		// The accepted marker shows for the same status 2000 that makes JobButtons hide the accept
		// buttons.
		if (job.getExt_statusId() == 2000) {
			acceptedView.setVisibility(View.VISIBLE);
		} else {
			acceptedView.setVisibility(View.GONE);
		}

		// The unhitched marker depends only on abgesattelt, not on the status id.
		if (job.abgesattelt) {
			unhitchedView.setVisibility(View.VISIBLE);
		} else {
			unhitchedView.setVisibility(View.GONE);
		}
	}
}
