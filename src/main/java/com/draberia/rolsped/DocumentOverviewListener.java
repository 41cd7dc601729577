/*
 * Click handler that starts the DocumentOverview screen from the stop activity with no extras and
 * asks for a result under request code 6.
 */
package com.draberia.rolsped;

import android.content.Intent;
import android.view.View;

import com.draberia.rolsped.dialog.DocumentOverview;

final class DocumentOverviewListener implements View.OnClickListener {
	final StopActivity activity;
	
	DocumentOverviewListener(StopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, DocumentOverview.class);
		activity.startActivityForResult(intent, 6);
    }
}
