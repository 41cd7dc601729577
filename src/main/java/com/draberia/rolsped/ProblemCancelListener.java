package com.draberia.rolsped;

import android.view.View;

final class ProblemCancelListener implements View.OnClickListener {
	final ProblemActivity activity;
	
	ProblemCancelListener(ProblemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Cancels a running submission before the report view is hidden.
		activity.cancelSubmit();
		ProblemActivity.hideReportView(activity);
    }

}
