/*
 * Click handler that starts the intent its creator built in advance and asks for a result under
 * request code 4.
 */
package com.draberia.rolsped;

import android.content.Intent;
import android.view.View;

final class StopSiegelListener implements View.OnClickListener {
	final StopActivity activity;
	final Intent intent;
	
	StopSiegelListener(StopActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivityForResult(intent, 4);
	}
}
