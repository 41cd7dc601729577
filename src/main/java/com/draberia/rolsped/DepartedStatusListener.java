/*
 * Click handler on the stop screen that asks for confirmation before a status change; the status
 * id it was built with travels in the dialog's arguments, so whoever handles the "update_status"
 * dialog reads it back from there.
 */
package com.draberia.rolsped;

import android.os.Bundle;
import android.view.View;

import com.draberia.rolsped.ui.ConfirmDialog;
import com.draberia.rolsped2.R;

final class DepartedStatusListener implements View.OnClickListener {
	final StopActivity activity;
	final int statusId;
	
	DepartedStatusListener(StopActivity activity, int statusId) {
		this.activity = activity;
		this.statusId = statusId;
	}

	@Override
	public final void onClick(View view) {
		// Confirms with the button_stop_abgefahren text and passes statusId through the dialog
		// arguments, tagged "update_status".
		ConfirmDialog dialog = ConfirmDialog.newInstance(this.activity.getText(R.string.button_stop_abgefahren).toString());
		Bundle bundle = dialog.getArguments();
		bundle.putInt("statusId", statusId);
		dialog.show(this.activity.getFragmentManager(), "update_status");
    }
}
