/*
 * Click handler that opens the problem-report activity from the stop activity without waiting for
 * a result.
 */
package com.draberia.rolsped;

import android.content.Intent;
import android.view.View;

final class OpenProblemListener implements View.OnClickListener {
	final StopActivity activity;
	
	OpenProblemListener(StopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, ProblemActivity.class);
		activity.startActivity(intent);
	}
}
