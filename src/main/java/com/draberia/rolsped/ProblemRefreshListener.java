package com.draberia.rolsped;

import android.view.View;

final class ProblemRefreshListener implements View.OnClickListener {
	final ProblemActivity activity;
	
	ProblemRefreshListener(ProblemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Runs onCancel before the problem view is rebuilt.
		activity.onCancel();
		ProblemActivity.hideReportView(activity);
    }

}
