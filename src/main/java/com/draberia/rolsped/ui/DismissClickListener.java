/*
 * Closes a MessageDialog when its OK button is pressed by cancelling the underlying Dialog,
 * without calling back into the host activity.
 */
package com.draberia.rolsped.ui;

import android.content.DialogInterface;

// event handler

final class DismissClickListener
implements DialogInterface.OnClickListener
{
	final MessageDialog dialog;
	DismissClickListener( MessageDialog dialog )
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		this.dialog.getDialog().cancel();
	}
}
