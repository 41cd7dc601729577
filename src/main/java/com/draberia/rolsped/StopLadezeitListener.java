/*
 * Click handler that starts the intent its creator built in advance and asks for a result under
 * request code 3.
 */
package com.draberia.rolsped;

import android.content.Intent;
import android.view.View;

final class StopLadezeitListener implements View.OnClickListener {
	final StopActivity activity;
	final Intent intent;
	
	StopLadezeitListener(StopActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivityForResult(intent, 3);
	}
}
