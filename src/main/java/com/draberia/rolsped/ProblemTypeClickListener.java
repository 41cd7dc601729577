/*
 * Click handler created for one problem type. On a click it opens the activity's report view for
 * that type.
 */
package com.draberia.rolsped;

import android.view.View;

import com.draberia.rolsped.model.ProblemType;

final class ProblemTypeClickListener implements View.OnClickListener {
	final ProblemActivity activity;
	final ProblemType problemType;
	
	ProblemTypeClickListener(ProblemActivity activity, ProblemType problemType) {
		this.activity = activity;
		this.problemType = problemType;
	}

	@Override
	public final void onClick(View view) {
		ProblemActivity.showReportView(activity, problemType);
    }

}
