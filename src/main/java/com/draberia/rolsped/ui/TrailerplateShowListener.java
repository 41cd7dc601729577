/*
 * Runs once the trailer plate dialog is shown and replaces the positive button's click handling
 * with ValidateClickListener. This stops the AlertDialog from closing by itself on that button.
 */
package com.draberia.rolsped.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

final class TrailerplateShowListener
implements DialogInterface.OnShowListener
{
	final TrailerplateDialog owner;
	final AlertDialog dialog;
	final EditText input;

	TrailerplateShowListener( TrailerplateDialog owner, AlertDialog dialog, EditText input )
	{
		super();
		this.owner = owner;
		this.dialog = dialog;
		this.input = input;
	}

	@Override
	public final void onShow( DialogInterface dialog )
	{
		// Only returns the button once the dialog has been shown, which is why this happens in
		// onShow.
		Button b = this.dialog.getButton( AlertDialog.BUTTON_POSITIVE );
		b.setOnClickListener( new ValidateClickListener( this ) );
	}
}
