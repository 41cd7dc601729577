/*
 * Click handler tied to one problem type. On a click it submits that type together with the text
 * currently typed in the activity's problem field.
 */
package com.draberia.rolsped;

import android.view.View;

import com.draberia.rolsped.model.ProblemType;

final class ProblemSubmitListener implements View.OnClickListener {
	final ProblemActivity activity;
	final ProblemType problemType;
	
	ProblemSubmitListener(ProblemActivity activity, ProblemType problemType) {
		this.activity = activity;
		this.problemType = problemType;
	}

	@Override
	public final void onClick(View view) {
		ProblemActivity.submitProblem(activity, problemType, activity.problemText.getText().toString());
    }

}
