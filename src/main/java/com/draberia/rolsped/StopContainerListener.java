/*
 * Click handler that opens the StopContainer screen under request code 2. The order's container is
 * added as the "container" extra only when the job's order has one.
 */
package com.draberia.rolsped;

import android.content.Intent;
import android.view.View;

import com.draberia.rolsped.dialog.StopContainer;
import com.draberia.rolsped.model2.Container;

final class StopContainerListener implements View.OnClickListener {
	final StopActivity activity;
	
	StopContainerListener(StopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, StopContainer.class);
		Container container = activity.job.getExt_auftrag().container;
		if(container != null)
			intent.putExtra("container", container);
		activity.startActivityForResult(intent, 2);
    }
}
