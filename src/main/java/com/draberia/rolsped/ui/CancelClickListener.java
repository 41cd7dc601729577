/*
 * Passes the dialog's "Nein" button on to ConfirmDialog.cancel, which calls the host activity's
 * ConfirmListener.onCancel.
 */
package com.draberia.rolsped.ui;

import android.content.DialogInterface;

final class CancelClickListener	implements DialogInterface.OnClickListener
{
	final ConfirmDialog dialog;

	CancelClickListener( final ConfirmDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick( DialogInterface dialog, int id )
	{
		this.dialog.cancel();
	}
}
