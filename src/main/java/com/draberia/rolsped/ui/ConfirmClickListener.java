/*
 * Passes the "Ja" button on to ConfirmDialog.confirm, which hands the dialog to the host's
 * ConfirmListener.onConfirm.
 */
package com.draberia.rolsped.ui;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final ConfirmDialog dialog;
	ConfirmClickListener( ConfirmDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick( DialogInterface dialog, int id )
	{
		this.dialog.confirm();
	}
}
