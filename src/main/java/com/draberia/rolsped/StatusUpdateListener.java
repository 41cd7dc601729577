/*
 * Click handler that shows a confirm dialog with the text of the given string resource. The target
 * status id goes into the dialog's arguments under "statusId", and the dialog uses the same
 * "update_status" tag as the status buttons.
 */
package com.draberia.rolsped;

import android.os.Bundle;
import android.view.View;

import com.draberia.rolsped.ui.ConfirmDialog;

final class StatusUpdateListener implements View.OnClickListener {
	final StopActivity activity;
	final int textResId;
	final int statusId;
	
	StatusUpdateListener(StopActivity activity, int textResId, int statusId) {
		this.activity = activity;
		this.textResId = textResId;
		this.statusId = statusId;
	}

	@Override
	public final void onClick(View view) {
		ConfirmDialog dialog = ConfirmDialog.newInstance(this.activity.getText(this.textResId).toString());
		Bundle bundle = dialog.getArguments();
		bundle.putInt("statusId", statusId);
		dialog.show(this.activity.getFragmentManager(), "update_status");
    }
}
