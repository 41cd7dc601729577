/*
 * Passes the trailer plate dialog's "Nein" button on to the inherited ConfirmDialog.cancel, which
 * notifies the host's ConfirmListener.onCancel.
 */
package com.draberia.rolsped.ui;

import android.content.DialogInterface;

final class TrailerplateCancelListener
implements DialogInterface.OnClickListener
{
	final TrailerplateDialog dialog;

	TrailerplateCancelListener( TrailerplateDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		this.dialog.cancel();
	}
}
