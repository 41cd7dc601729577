/*
 * Checks the trailer plate typed into the dialog. A long enough entry is stored and confirmed, and
 * the dialog is closed; anything else shows a toast and leaves the dialog open.
 */
package com.draberia.rolsped.ui;

import android.view.View;
import android.widget.Toast;

final class ValidateClickListener
implements View.OnClickListener
{
	final TrailerplateShowListener owner;

	ValidateClickListener( TrailerplateShowListener owner )
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick( View v )
	{
		String input = this.owner.input.getText().toString();
		// The length check alone decides, so "AB1" is rejected and "AB12" is accepted.
		if( ! input.isEmpty() && input.length() >= 4 )
		{
			// Set before confirm so the host can read the plate inside onConfirm.
			this.owner.owner.trailerplate = input;
			this.owner.owner.confirm();
			// The dialog has to be closed here because the replaced button handler no longer
			// closes it.
			this.owner.dialog.dismiss();
		}
		else
		{
			Toast.makeText( this.owner.owner.getActivity(),
				"Eingabe ung\u00fcltig!", Toast.LENGTH_SHORT
			).show();
		}
	}
}
