package com.draberia.rolsped;

import android.content.Intent;
import android.view.View;

final class IntentResult4Listener implements View.OnClickListener {
	final StopActivity activity;
	final Intent intent;
	
	IntentResult4Listener(StopActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onClick(View view) {
		// Starts the prepared intent. Its result returns to the activity with request code 4.
		activity.startActivityForResult(intent, 4);
	}
}
